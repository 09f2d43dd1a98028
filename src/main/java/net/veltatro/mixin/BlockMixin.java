package net.veltatro.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Targets BlockBehaviour because onPlace and affectNeighborsAfterRemoval are declared there, so
 * every block passes through and the instanceof checks filter to walls and fences.
 */
@Mixin(BlockBehaviour.class)
public class BlockMixin {

    @Inject(method = "onPlace", at = @At("RETURN"))
    private void veltatro$onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving, CallbackInfo ci) {
        // Only trigger if the block actually changed or just placed when none was there before
        if (!state.is(oldState.getBlock()) && ((Object)this instanceof WallBlock || (Object)this instanceof FenceBlock)) {
            veltatro$updateDiagonals(level, pos, state);
        }
    }

    @Inject(method = "affectNeighborsAfterRemoval", at = @At("RETURN"))
    private void veltatro$onRemove(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston, CallbackInfo ci) {
        // Wall or fence removed - update adjacent diagonals
        if ((Object)this instanceof WallBlock || (Object)this instanceof FenceBlock) {
            // Runs at RETURN, after removal, so diagonal neighbors see the position already
            // cleared.
            veltatro$updateDiagonals(level, pos, state);
        }
    }

    /**
     * Refreshes the four horizontal diagonals at the same height as pos, e.g. pos (5,64,5) checks
     * (6,64,4), (4,64,4), (6,64,6) and (4,64,6).
     */
    private void veltatro$updateDiagonals(Level level, BlockPos pos, BlockState state) {
        BlockPos[] diagonals = {
            pos.offset(1, 0, -1),
            pos.offset(-1, 0, -1),
            pos.offset(1, 0, 1),
            pos.offset(-1, 0, 1)
        };

        for (BlockPos diag : diagonals) {
            BlockState neighbor = level.getBlockState(diag);
            if (neighbor.is(BlockTags.WALLS) || neighbor.is(BlockTags.FENCES)) {
                // Direction.DOWN is passed though the neighbor is diagonal: a wall takes an update
                // from above as the block above it, and one from below leaves its sides alone.
                BlockState updated = neighbor.updateShape(level, level, diag, Direction.DOWN, pos, state, level.getRandom());
                // UPDATE_ALL notifies neighbors and clients, so each diagonal change may trigger
                // further neighbor updates.
                level.setBlock(diag, updated, Block.UPDATE_ALL);
            }
        }
    }
}
