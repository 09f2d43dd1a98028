// Stand-in of Minecraft 26.1's BlockStateModel; in Fabric, FabricBlockStateModel is injected into it.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.model.FabricBlockStateModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public interface BlockStateModel extends FabricBlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> parts);

    Material.Baked particleMaterial();
}
