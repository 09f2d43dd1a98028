// Stand-in of Minecraft 26.1's Level: block states by position, air elsewhere.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final RandomSource random = new RandomSource();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Stores the state; when the block changes, the old block reacts to its removal and the new one
     * to its placement; then each of the six neighbours updates its shape, and is stored in turn.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        states.put(pos, state);
        if (!state.is(old.getBlock())) {
            old.affectNeighborsAfterRemoval((ServerLevel) this, pos, false);
            state.onPlace(this, pos, old, false);
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            // Updates chain recursively with no depth limit and flags are ignored, unlike the
            // game, which caps chained updates.
            setBlock(neighborPos, neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, random), flags);
        }
        return true;
    }
}
