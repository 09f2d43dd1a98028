// Stand-in of Minecraft 26.1's WallBlock, plainly: a side connects to a wall or a sturdy block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallBlock extends Block {
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final EnumProperty<WallSide> NORTH = EnumProperty.create("north", WallSide.class);
    public static final EnumProperty<WallSide> EAST = EnumProperty.create("east", WallSide.class);
    public static final EnumProperty<WallSide> SOUTH = EnumProperty.create("south", WallSide.class);
    public static final EnumProperty<WallSide> WEST = EnumProperty.create("west", WallSide.class);
    public static final Map<Direction, EnumProperty<WallSide>> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);

    public WallBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(UP, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UP, NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        return connect(defaultBlockState(), context.getLevel(), pos, context.getLevel().getBlockState(pos.above()));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // An update from above hands in the block above; the others read it from the level.
        return direction == Direction.DOWN ? state
                : connect(state, level, pos, direction == Direction.UP ? neighborState : level.getBlockState(pos.above()));
    }

    /** Each side is TALL under a sturdy block, LOW otherwise, and NONE where nothing connects. */
    private BlockState connect(BlockState state, LevelReader level, BlockPos pos, BlockState above) {
        BlockPos abovePos = pos.above();
        // One sturdiness test decides all four sides; Minecraft decides TALL per side, by whether
        // the shape above covers that side.
        boolean tall = above.isFaceSturdy(level, abovePos, Direction.DOWN);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos sidePos = pos.relative(direction);
            BlockState side = level.getBlockState(sidePos);
            // Minecraft walls also join panes, iron bars and fence gates, and skip some sturdy
            // blocks; here only walls and full cubes count.
            boolean connects = side.is(BlockTags.WALLS) || side.isFaceSturdy(level, sidePos, direction.getOpposite());
            state = state.setValue(PROPERTY_BY_DIRECTION.get(direction), !connects ? WallSide.NONE : tall ? WallSide.TALL : WallSide.LOW);
        }
        return state.setValue(UP, shouldRaisePost(state, above, above.getShape(level, abovePos)));
    }

    /** A straight line of two opposite sides has no post, unless a post or a full block stands above. */
    protected boolean shouldRaisePost(BlockState state, BlockState aboveState, VoxelShape aboveShape) {
        boolean north = state.getValue(NORTH) != WallSide.NONE, south = state.getValue(SOUTH) != WallSide.NONE;
        boolean east = state.getValue(EAST) != WallSide.NONE, west = state.getValue(WEST) != WallSide.NONE;
        boolean straight = north && south && !east && !west || east && west && !north && !south;
        // Minecraft's rule also checks the wall post override tag and whether the shape above
        // covers the post, and treats a four-way cross like a straight line, so results here can
        // differ.
        return !straight || aboveState.is(BlockTags.WALLS) && aboveState.getValue(UP) || aboveShape.equals(Shapes.block());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 16, 14);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 24, 24);
    }

    /** The post when UP, and an arm from the centre to each connected side. */
    private static VoxelShape shape(BlockState state, double tall, double low) {
        VoxelShape shape = state.getValue(UP) ? Block.box(4, 0, 4, 12, tall, 12) : Shapes.empty();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            WallSide side = state.getValue(PROPERTY_BY_DIRECTION.get(direction));
            if (side != WallSide.NONE) {
                int x = direction.stepX, z = direction.stepZ;
                shape = Shapes.or(shape, Block.box(x == 0 ? 5 : 8 + 8 * Math.min(x, 0), 0, z == 0 ? 5 : 8 + 8 * Math.min(z, 0),
                        x == 0 ? 11 : 8 + 8 * Math.max(x, 0), side == WallSide.TALL ? tall : low, z == 0 ? 11 : 8 + 8 * Math.max(z, 0)));
            }
        }
        return shape;
    }
}
