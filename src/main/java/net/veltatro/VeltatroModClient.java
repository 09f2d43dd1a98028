/*
 * Registers the diagonal wall model plugin at client start-up, so wall and diagonalfences fence
 * models get extra arm geometry.
 */
package net.veltatro;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.veltatro.client.DiagonalWallModelModifier;

public class VeltatroModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register client-only code
        ModelLoadingPlugin.register(new DiagonalWallModelModifier());
    }
}
