/*
 * Places and breaks blocks in a level and checks what that does to walls and diagonalfences
 * fences: the four diagonal flags, the UP post, side heights, and the height of the NE arm in the
 * outline and collision shapes. place returns the state left at y 0 after placement, and at reads
 * it back later, after neighbour updates. Within a test, each setup sits about ten blocks from the
 * others with air between them, so scans and connections never reach from one setup into another.
 */
package net.veltatro;

import static net.veltatro.block.VeltatroProperties.VELTATRO_DIAG_NE;
import static net.veltatro.block.VeltatroProperties.VELTATRO_DIAG_NW;
import static net.veltatro.block.VeltatroProperties.VELTATRO_DIAG_SE;
import static net.veltatro.block.VeltatroProperties.VELTATRO_DIAG_SW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.Test;

/** Diagonal flags, posts and shapes, on a level where blocks are placed and broken as a player does. */
class WallBlockMixinTest {
    static final Block WALL = Blocks.COBBLESTONE_WALL;
    /**
     * Looked up by id from the block registry, so it is the block that the diagonalfences
     * entrypoint registered.
     */
    static final Block DIAGONAL_FENCE = BuiltInRegistries.BLOCK.getValue(Identifier.parse("diagonalfences:oak_fence"));

    /**
     * A new level for each test method, since JUnit makes a new instance per method by default.
     */
    final ServerLevel level = new ServerLevel();

    BlockState place(Block block, int x, int z) {
        Main.place(level, block, new BlockPos(x, 0, z));
        return at(x, z);
    }

    BlockState at(int x, int z) {
        return level.getBlockState(new BlockPos(x, 0, z));
    }

    @Test
    void placementSetsDiagonalsAndPosts() {
        // A wall with no neighbours keeps its post.
        assertTrue(place(WALL, 10, 0).getValue(WallBlock.UP), "lone wall");

        place(WALL, 1, -1);
        place(WALL, -1, 1);
        BlockState middle = place(WALL, 0, 0);
        assertTrue(middle.getValue(VELTATRO_DIAG_NE) && middle.getValue(VELTATRO_DIAG_SW));
        assertFalse(middle.getValue(VELTATRO_DIAG_NW) || middle.getValue(VELTATRO_DIAG_SE));
        assertFalse(middle.getValue(WallBlock.UP), "straight diagonal line");
        // The centre of a straight diagonal line drops its post, while the line's end (1,-1) keeps
        // one and gains the SW flag toward the centre.
        assertTrue(at(1, -1).getValue(VELTATRO_DIAG_SW) && at(1, -1).getValue(WallBlock.UP), "line's end");

        place(WALL, 20, 1);
        place(WALL, 21, -1);
        BlockState mixed = place(WALL, 20, 0);
        // An orthogonal side together with a diagonal arm gives a post; the model's post-less
        // branch relies on this.
        assertTrue(mixed.getValue(VELTATRO_DIAG_NE) && mixed.getValue(WallBlock.UP), "side and diagonal");

        place(Blocks.OAK_FENCE, 30, -1);
        // The side toward a plain fence is TALL, which DiagonalWallModelTest expects to see drawn
        // semi-tall.
        assertEquals(WallSide.TALL, place(WALL, 30, 0).getValue(WallBlock.NORTH), "side facing a fence");

        place(Blocks.STONE, 41, -1);
        // A full block at a diagonal sets no diagonal flag.
        assertFalse(place(WALL, 40, 0).getValue(VELTATRO_DIAG_NE), "stone at a diagonal");
    }

    @Test
    void orthogonalSideHidesTheDiagonalsBesideIt() {
        place(WALL, 0, -1);
        place(WALL, 1, -1);
        place(WALL, -1, 1);
        BlockState wall = place(WALL, 0, 0);
        // The wall at (1,-1) is a diagonal neighbour, but the north side beside it connects, so
        // the NE flag stays clear.
        assertFalse(wall.getValue(VELTATRO_DIAG_NE), "north side hides north-east");
        assertTrue(wall.getValue(VELTATRO_DIAG_SW));
    }

    @Test
    void neighbourPlacedThenBrokenSetsThenClearsTheFlag() {
        place(WALL, 0, 0);
        place(WALL, 1, 1);
        assertTrue(at(0, 0).getValue(VELTATRO_DIAG_SE));
        level.setBlock(new BlockPos(1, 0, 1), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Breaking with UPDATE_ALL notifies the neighbours, and the flag on the wall already
        // placed at (0,0) clears.
        assertFalse(at(0, 0).getValue(VELTATRO_DIAG_SE));

        place(WALL, 0, -1);
        Main.place(level, Blocks.STONE, new BlockPos(0, 1, 0));
        place(WALL, -1, 1);
        // Placing the SW wall updates (0,0) again; the stone above keeps its north side TALL.
        assertEquals(WallSide.TALL, at(0, 0).getValue(WallBlock.NORTH), "side under a block stays tall");
    }

    @Test
    void onlyDiagonalFencesConnectToWalls() {
        place(DIAGONAL_FENCE, 0, 0);
        place(WALL, 1, -1);
        place(WALL, -1, 1);
        BlockState fence = at(0, 0);
        assertTrue(fence.getValue(VELTATRO_DIAG_NE) && fence.getValue(VELTATRO_DIAG_SW));
        assertFalse(fence.getValue(VELTATRO_DIAG_NW) || fence.getValue(VELTATRO_DIAG_SE));

        place(Blocks.OAK_FENCE, 11, -1);
        place(DIAGONAL_FENCE, 9, -1);
        BlockState wall = place(WALL, 10, 0);
        assertFalse(wall.getValue(VELTATRO_DIAG_NE), "vanilla fence");
        assertTrue(wall.getValue(VELTATRO_DIAG_NW), "diagonalfences fence");
    }

    /** Height of the north-east arm's outermost box, in sixteenths. */
    static double neArmHeight(VoxelShape shape) {
        // Keeps only the boxes whose minimum corner is x 13, z 0, and takes the highest top among
        // them. With no such box, for example when there is no NE arm, the result is 0.
        return shape.toAabbs().stream().filter(box -> box.minX() == 13 && box.minZ() == 0)
                .mapToDouble(AABB::maxY).max().orElse(0);
    }

    double outline(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return neArmHeight(level.getBlockState(pos).getShape(level, pos));
    }

    @Test
    void diagonalArmShapes() {
        place(WALL, 0, 0);
        place(WALL, 1, -1);
        assertEquals(14, outline(0, 0, 0), "low in the open");
        // The collision arm is 24 sixteenths, a block and a half, while the outline arm in the
        // open is 14.
        assertEquals(24, neArmHeight(at(0, 0).getCollisionShape(level, new BlockPos(0, 0, 0))), "collision");

        Main.place(level, Blocks.STONE, new BlockPos(0, 1, 0));
        // The stone above is sturdy on its down face, so isTallOrSemiTall returns true and the arm
        // rises to 16.
        assertEquals(16, outline(0, 0, 0), "under a sturdy block");

        place(WALL, 10, 0);
        place(WALL, 11, -1);
        place(DIAGONAL_FENCE, 12, -2);
        // The outline has only the two heights, 14 and 16, so a semi-tall arm also shows 16 here.
        assertEquals(16, outline(11, 0, -1), "post-less line to a fence");

        place(WALL, 20, 0);
        place(WALL, 21, -1);
        Main.place(level, WALL, new BlockPos(20, 1, 0));
        Main.place(level, WALL, new BlockPos(21, 1, -1));
        assertTrue(at(20, 0).getValue(WallBlock.UP));
        // The wall above has the same NE diagonal, so isTallOrSemiTall returns true before it
        // checks UP, and a wall with a post still gets the 16 high arm.
        assertEquals(16, outline(20, 0, 0), "a wall above with the same diagonal caps a post");
    }
}
