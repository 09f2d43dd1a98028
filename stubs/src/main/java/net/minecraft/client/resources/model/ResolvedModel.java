// Stand-in of Minecraft 26.1's ResolvedModel. Baking is plain: the geometry records the model, the
// rotation and the texture of its "wall" slot, so what a model emits can be printed.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

public record ResolvedModel(Identifier id) implements ModelDebugName {
    @Override
    public String debugName() {
        return id.toString();
    }

    public UnbakedGeometry getTopGeometry() {
        return (slots, baker, rotation, name) -> new QuadCollection(name.debugName(), rotation, slots.getMaterial("wall").texture());
    }

    /**
     * Always true here; the game takes the model's own ambient occlusion setting.
     */
    public boolean getTopAmbientOcclusion() {
        return true;
    }

    public Material.Baked resolveParticleMaterial(TextureSlots slots, ModelBaker baker) {
        return slots.getMaterial("wall").bake();
    }
}
