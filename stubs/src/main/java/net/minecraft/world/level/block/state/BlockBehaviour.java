// Stand-in of Minecraft 26.1's BlockBehaviour: what every block does unless it overrides it.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    /** One state object for one set of values. */
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new ConcurrentHashMap<>();

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected BlockState state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, key -> new BlockState((Block) this, key));
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Calls the block's outline directly; Minecraft goes through the state and returns an
        // empty shape for blocks set without collision.
        return getShape(state, level, pos, context);
    }

    /**
     * Holds only the dynamic-shape flag; Minecraft's Properties also set strength, sound,
     * collision, light and more.
     */
    public static class Properties {
        /** Set when the outline depends on more than the state, so it is not taken from an empty level. */
        boolean dynamicShape;

        public static Properties of() {
            return new Properties();
        }

        public Properties dynamicShape() {
            dynamicShape = true;
            return this;
        }
    }
}
