/*
 * Adds four diagonal boolean flags to fence block states and recomputes them each time a fence's
 * shape is updated. The flags are appended at the end of createBlockStateDefinition, and
 * updateShape's result is adjusted after vanilla has set its own side connections. When the
 * diagonalfences mod is loaded, a flag is true only if the block at that diagonal, on the same
 * level, is in the walls tag. Otherwise all four flags are forced false.
 */
package net.veltatro.mixin;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.veltatro.block.VeltatroProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FenceBlock.class)
public abstract class FenceBlockMixin {

    /**
     * Read once when the mixin class is initialised and reused on every shape update.
     */
    private static final boolean HAS_DIAGONAL_FENCES = FabricLoader.getInstance().isModLoaded("diagonalfences");

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void veltatro$addDiagonalProperties(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Four two-valued flags multiply the number of states of each fence by sixteen.
        builder.add(VeltatroProperties.VELTATRO_DIAG_NE,
                    VeltatroProperties.VELTATRO_DIAG_NW,
                    VeltatroProperties.VELTATRO_DIAG_SE,
                    VeltatroProperties.VELTATRO_DIAG_SW);
    }

    /**
     * The full descriptor pins the eight-argument overload; RETURN runs after vanilla's
     * connections are set, and cancellable allows replacing the returned state.
     */
    @Inject(method = "updateShape(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/world/level/ScheduledTickAccess;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/util/RandomSource;)Lnet/minecraft/world/level/block/state/BlockState;",
            at = @At("RETURN"), cancellable = true)
    private void veltatro$updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos currentPos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random, CallbackInfoReturnable<BlockState> cir) {
        // Safety check: only proceed if VeltaTro properties are present on this block's state
        if (!cir.getReturnValue().hasProperty(VeltatroProperties.VELTATRO_DIAG_NE)) {
            // Calling setValue on a state lacking these properties would throw, so such states
            // pass through untouched.
            return;
        }

        BlockState result = cir.getReturnValue();
        
        if (HAS_DIAGONAL_FENCES) {
            // Connect diagonally to walls at the four diagonal positions
            boolean isNE = level.getBlockState(currentPos.offset(1, 0, -1)).is(BlockTags.WALLS);
            // Positive x is east and positive z is south, so offset (-1, 0, -1) is north-west and
            // (1, 0, 1) is south-east.
            boolean isNW = level.getBlockState(currentPos.offset(-1, 0, -1)).is(BlockTags.WALLS);
            boolean isSE = level.getBlockState(currentPos.offset(1, 0, 1)).is(BlockTags.WALLS);
            boolean isSW = level.getBlockState(currentPos.offset(-1, 0, 1)).is(BlockTags.WALLS);
            
            // Block states are shared canonical instances, so setting flags to their current
            // values yields the same object.
            result = result.setValue(VeltatroProperties.VELTATRO_DIAG_NE, isNE)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_NW, isNW)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_SE, isSE)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_SW, isSW);
        } else {
            // Without diagonalfences, no diagonal connections are made
            result = result.setValue(VeltatroProperties.VELTATRO_DIAG_NE, false)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_NW, false)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_SE, false)
                           .setValue(VeltatroProperties.VELTATRO_DIAG_SW, false);
        }
        
        // Only replaces the return value when a flag differs; a fence with no diagonal walls whose
        // flags are already false keeps vanilla's result.
        if (result != cir.getReturnValue()) {
            cir.setReturnValue(result);
        }
    }
}
