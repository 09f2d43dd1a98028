// Stand-in of Minecraft 26.1's SingleVariant: a block state model of one part.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public record SingleVariant(SimpleModelWrapper model) implements BlockStateModel {
    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
        parts.add(model);
    }

    @Override
    public Material.Baked particleMaterial() {
        return model.particleMaterial();
    }
}
