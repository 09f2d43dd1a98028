// Stand-in of Minecraft 26.1's WallSide: how a wall meets one side.
package net.minecraft.world.level.block.state.properties;

public enum WallSide {
    NONE, LOW, TALL
}
