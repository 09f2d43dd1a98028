// Stand-in of Minecraft 26.1's BlockModelRotation: a model turned about Y.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.OctahedralGroup;

public enum BlockModelRotation {
    IDENTITY, Y_90, Y_180, Y_270;

    public static BlockModelRotation get(OctahedralGroup group) {
        return values()[group.ordinal()];
    }
}
