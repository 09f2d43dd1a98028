// Stand-in of Minecraft 26.1's AABB: one box, here in sixteenths of a block.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    @Override
    public String toString() {
        return "[" + minX + "," + minY + "," + minZ + " " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
