// Stand-in of Minecraft 26.1's SimpleModelWrapper: one baked part.
package net.minecraft.client.resources.model;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;

public record SimpleModelWrapper(QuadCollection quads, boolean useAmbientOcclusion, Material.Baked particleMaterial)
        implements BlockStateModelPart {
    public static SimpleModelWrapper bake(ModelBaker baker, ResolvedModel model, TextureSlots slots) {
        return new SimpleModelWrapper(model.getTopGeometry().bake(slots, baker, BlockModelRotation.IDENTITY, model),
                model.getTopAmbientOcclusion(), model.resolveParticleMaterial(slots, baker));
    }

    @Override
    public void emitQuads(QuadEmitter emitter, Predicate<Direction> cullTest) {
        // cullTest is ignored and the collection is emitted whole; Fabric emits each quad and
        // skips the faces that cullTest culls.
        emitter.emit(quads);
    }
}
