/*
 * Mixin invoker that lets other code call Block's protected registerDefaultState by casting a
 * block to this interface.
 */
package net.veltatro.mixin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Block.class)
public interface BlockAccessor {
    @Invoker("registerDefaultState")
    void veltatro$registerDefaultState(BlockState state);
}
