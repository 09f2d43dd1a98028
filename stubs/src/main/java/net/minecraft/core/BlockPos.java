// Stand-in of Minecraft 26.1's BlockPos.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.stepX, direction.stepY, direction.stepZ);
    }

    @Override
    public String toString() {
        // Gives "1 2 3"; Minecraft's BlockPos gives BlockPos{x=1, y=2, z=3}.
        return x + " " + y + " " + z;
    }
}
