// Stand-in of Minecraft 26.1's VoxelShape: the boxes it is the union of.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(List<AABB> toAabbs) {
    @Override
    public String toString() {
        return toAabbs.toString();
    }
}
