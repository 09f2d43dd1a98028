// Stand-in of Minecraft 26.1's QuadCollection: records what the quads were baked from.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.resources.Identifier;

public record QuadCollection(String model, BlockModelRotation rotation, Identifier texture) {
    @Override
    public String toString() {
        return model + " " + rotation + " " + texture;
    }
}
