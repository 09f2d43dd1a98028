package net.veltatro.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The wall and height rules that WallBlockMixin and the wall model share.
 */
public class WallRules {

    // Robust check: uses is() tag if available, falls back to instanceof
    public static boolean veltatro$isWall(BlockState state) {
        // The class test runs only if the tag lookup throws; a wall block outside the tag gives
        // false here.
        try {
            return state.is(BlockTags.WALLS);
        } catch (Exception e) {
            return state.getBlock() instanceof WallBlock;
        }
    }

    // Robust check: uses is() tag if available, falls back to instanceof
    public static boolean veltatro$isFence(BlockState state) {
        try {
            // As with walls, a fence block outside the tag gives false here.
            return state.is(BlockTags.FENCES);
        } catch (Exception e) {
            return state.getBlock() instanceof FenceBlock;
        }
    }

    // Scans along a diagonal through post-less walls, looking for a fence
    public static boolean veltatro$isSemiTall(BlockGetter blockView, BlockPos startPos, int dx, int dz) {
        // Starts one step out from the wall itself, never at startPos.
        BlockPos current = startPos.offset(dx, 0, dz);
        // A fence 33 or more steps out is never reached, and the scan counts as not semi-tall.
        // From (0, 0) with (1, -1), the last block read is (32, -32).
        int range = 32; // maximal number of blocks to check

        // Safety limit to prevent infinite loops
        for (int i = 0; i < range; i++) {
            BlockState state = blockView.getBlockState(current);

            if (state == null || state.isAir())
                return false; // Found air gap -> no connection

            // If it's a fence (and not a wall), it connects and is tall -> TRUE
            if (veltatro$isFence(state) && !(state.getBlock() instanceof WallBlock)) {
                // The wall class test keeps a wall that is also in the fences tag from counting as
                // a fence.
                return true;
            }

            // Both the tag and the class are checked, so walls outside the tag still let the scan
            // continue.
            if (!veltatro$isWall(state) && !(state.getBlock() instanceof WallBlock))
                return false; // not a wall -> stop

            // A wall with a post on the line hides any fence past it.
            if (state.hasProperty(WallBlock.UP) && state.getValue(WallBlock.UP))
                return false; // has post -> low

            // Continue scanning...
            current = current.offset(dx, 0, dz);
        }
        // Reaching the range limit counts the same as a gap.
        return false;
    }

    /**
     * dir selects the diagonal: 0=NE, 1=NW, 2=SE, 3=SW. Any other value leaves no property
     * selected and offsets of zero.
     */
    public static boolean veltatro$isTallOrSemiTall(BlockState state, BlockGetter blockView, BlockPos pos, int dir) {
        // Only the block directly above is read; blocks higher up have no effect.
        BlockPos abovePos = pos.above();
        BlockState aboveState = blockView.getBlockState(abovePos);

        // A sturdy non-wall block above, or a wall above with the same diagonal, makes the diagonal tall.
        if (!aboveState.isAir()) {
            // A sturdy wall above is not counted as a full block. Walls are handled only by the
            // diagonal check below.
            boolean isFullBlock = aboveState.isFaceSturdy(blockView, abovePos, Direction.DOWN) && !veltatro$isWall(aboveState);
            boolean isWall = veltatro$isWall(aboveState);

            // 1. Full blocks cap immediately
            if (isFullBlock) {
                return true;
            }

            // 2. Walls: only a diagonal in the same direction caps.
            if (isWall) {
                BooleanProperty prop = null;
                if (dir == 0)
                    prop = VeltatroProperties.VELTATRO_DIAG_NE;
                else if (dir == 1)
                    prop = VeltatroProperties.VELTATRO_DIAG_NW;
                else if (dir == 2)
                    prop = VeltatroProperties.VELTATRO_DIAG_SE;
                else if (dir == 3)
                    prop = VeltatroProperties.VELTATRO_DIAG_SW;

                // A wall above without the diagonal property, or a dir outside 0 to 3, falls
                // through to the post check.
                if (prop != null && aboveState.hasProperty(prop)) {
                    if (aboveState.getValue(prop))
                        return true; // Diagonal detected -> Cap/Join (TRUE)
                }
            }
        }

        // A wall with its own post keeps the diagonal low.
        boolean up = state.hasProperty(WallBlock.UP) && state.getValue(WallBlock.UP);
        // This check comes after the above-block check, so a capped wall stays tall even when it
        // has its own post.
        if (up)
            return false; // Lower/Half

        // Check first diagonal direction
        int dx = 0, dz = 0, dx_opp = 0, dz_opp = 0;
        // North is -z and east is +x, so NE steps (1, -1) and its opposite is SW (-1, 1).
        if (dir == 0) {
            dx = 1;
            dz = -1;
            dx_opp = -1;
            dz_opp = 1;
        }
        // NE(1, -1) vs SW(-1, 1)
        else if (dir == 1) {
            dx = -1;
            dz = -1;
            dx_opp = 1;
            dz_opp = 1;
        }
        // NW(-1, -1) vs SE(1, 1)
        else if (dir == 2) {
            dx = 1;
            dz = 1;
            dx_opp = -1;
            dz_opp = -1;
        }
        // SE(1, 1) vs NW(-1, -1)
        else if (dir == 3) {
            dx = -1;
            dz = 1;
            dx_opp = 1;
            dz_opp = -1;
        } // SW(-1, 1) vs NE(1, -1)

        // Both ends of the diagonal line are scanned. A fence on either side makes this diagonal
        // tall.
        if (veltatro$isSemiTall(blockView, pos, dx, dz))
            return true;
        // The opposite scan also starts one step out, at (-1, 1) from pos for NE.
        if (veltatro$isSemiTall(blockView, pos, dx_opp, dz_opp))
            return true;

        // With no fence either way and nothing capping it, the diagonal is low.
        return false;
    }
}
