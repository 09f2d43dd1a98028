/*
 * Extends every wall block with four diagonal boolean properties and rewrites the states and
 * shapes vanilla computes for it. Construction marks the block's shapes as dynamic and resets the
 * diagonal flags, and the state definition gains the four properties. Each placement or neighbour
 * update passes vanilla's resulting state through veltatro$calculateState, which raises
 * fence-facing sides, sets diagonals and decides the centre post. The shape hooks then union
 * diagonal arm boxes onto vanilla's outline and collision shapes, memoised per base shape in
 * static concurrent maps. Diagonals can only become true when the Diagonal Fences mod is loaded;
 * otherwise they are always written as false.
 */
package net.veltatro.mixin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.veltatro.block.VeltatroProperties;
import net.veltatro.block.WallRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WallBlock.class)
public abstract class WallBlockMixin {

    /**
     * Collision arms are three overlapping boxes stepping from the centre to a corner, in
     * sixteenths of a block and 24 high so they reach half a block above the wall; for NE, x grows
     * and z shrinks, so the steps run from x 8..11, z 5..8 out to x 13..16, z 0..3 at the
     * north-east corner.
     */
    private static final VoxelShape SHAPE_DIAG_NE_COLLISION = Shapes.or(
            Block.box(8.0D, 0.0D, 5.0D, 11.0D, 24.0D, 8.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 2.0D, 14.0D, 24.0D, 6.0D),
                    Block.box(13.0D, 0.0D, 0.0D, 16.0D, 24.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_NW_COLLISION = Shapes.or(
            Block.box(5.0D, 0.0D, 5.0D, 8.0D, 24.0D, 8.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 2.0D, 6.0D, 24.0D, 6.0D),
                    Block.box(0.0D, 0.0D, 0.0D, 3.0D, 24.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_SE_COLLISION = Shapes.or(
            Block.box(8.0D, 0.0D, 8.0D, 11.0D, 24.0D, 11.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 10.0D, 14.0D, 24.0D, 14.0D),
                    Block.box(13.0D, 0.0D, 13.0D, 16.0D, 24.0D, 16.0D)));
    private static final VoxelShape SHAPE_DIAG_SW_COLLISION = Shapes.or(
            Block.box(5.0D, 0.0D, 8.0D, 8.0D, 24.0D, 11.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 10.0D, 6.0D, 24.0D, 14.0D),
                    Block.box(0.0D, 0.0D, 13.0D, 3.0D, 24.0D, 16.0D)));
    /**
     * Tall outline arms use the same footprints as the collision arms but stop at a full block
     * height of 16.
     */
    private static final VoxelShape SHAPE_DIAG_NE_TALL = Shapes.or(
            Block.box(8.0D, 0.0D, 5.0D, 11.0D, 16.0D, 8.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 2.0D, 14.0D, 16.0D, 6.0D),
                    Block.box(13.0D, 0.0D, 0.0D, 16.0D, 16.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_NW_TALL = Shapes.or(
            Block.box(5.0D, 0.0D, 5.0D, 8.0D, 16.0D, 8.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 2.0D, 6.0D, 16.0D, 6.0D),
                    Block.box(0.0D, 0.0D, 0.0D, 3.0D, 16.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_SE_TALL = Shapes.or(
            Block.box(8.0D, 0.0D, 8.0D, 11.0D, 16.0D, 11.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 10.0D, 14.0D, 16.0D, 14.0D),
                    Block.box(13.0D, 0.0D, 13.0D, 16.0D, 16.0D, 16.0D)));
    private static final VoxelShape SHAPE_DIAG_SW_TALL = Shapes.or(
            Block.box(5.0D, 0.0D, 8.0D, 8.0D, 16.0D, 11.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 10.0D, 6.0D, 16.0D, 14.0D),
                    Block.box(0.0D, 0.0D, 13.0D, 3.0D, 16.0D, 16.0D)));
    /**
     * Low outline arms repeat the same footprints at height 14.
     */
    private static final VoxelShape SHAPE_DIAG_NE_LOW = Shapes.or(
            Block.box(8.0D, 0.0D, 5.0D, 11.0D, 14.0D, 8.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 2.0D, 14.0D, 14.0D, 6.0D),
                    Block.box(13.0D, 0.0D, 0.0D, 16.0D, 14.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_NW_LOW = Shapes.or(
            Block.box(5.0D, 0.0D, 5.0D, 8.0D, 14.0D, 8.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 2.0D, 6.0D, 14.0D, 6.0D),
                    Block.box(0.0D, 0.0D, 0.0D, 3.0D, 14.0D, 3.0D)));
    private static final VoxelShape SHAPE_DIAG_SE_LOW = Shapes.or(
            Block.box(8.0D, 0.0D, 8.0D, 11.0D, 14.0D, 11.0D),
            Shapes.or(
                    Block.box(10.0D, 0.0D, 10.0D, 14.0D, 14.0D, 14.0D),
                    Block.box(13.0D, 0.0D, 13.0D, 16.0D, 14.0D, 16.0D)));
    private static final VoxelShape SHAPE_DIAG_SW_LOW = Shapes.or(
            Block.box(5.0D, 0.0D, 8.0D, 8.0D, 14.0D, 11.0D),
            Shapes.or(
                    Block.box(2.0D, 0.0D, 10.0D, 6.0D, 14.0D, 14.0D),
                    Block.box(0.0D, 0.0D, 13.0D, 3.0D, 14.0D, 16.0D)));
    private static final VoxelShape SHAPE_CENTER = Block.box(6.0D, 0.0D, 6.0D, 10.0D, 16.0D, 10.0D);

    @Shadow
    protected abstract boolean shouldRaisePost(BlockState facingState, BlockState downState, VoxelShape downShape);

    /**
     * Runs before the Block constructor reads the settings, which is why the handler is static;
     * dynamicShape makes shapes be asked for on each query, which the getShape hook needs because
     * it reads the level.
     */
    @Inject(method = "<init>", at = @At("HEAD"))
    private static void veltatro$setDynamicShape(BlockBehaviour.Properties settings, CallbackInfo ci) {
        settings.dynamicShape();
    }

    /**
     * Vanilla has already registered its default state by TAIL, so it is replaced with one where
     * all four diagonals are false; the guard skips any block whose state definition lacks the
     * properties.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void veltatro$setDefaultState(BlockBehaviour.Properties settings, CallbackInfo ci) {
        BlockState defaultState = ((Block) (Object) this).defaultBlockState();
        if (defaultState.hasProperty(VeltatroProperties.VELTATRO_DIAG_NE)) {
            ((BlockAccessor) this).veltatro$registerDefaultState(defaultState
                    .setValue(VeltatroProperties.VELTATRO_DIAG_NE, false)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_NW, false)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_SE, false)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_SW, false));
        }
    }

    // Cache for diagonal blocks to avoid repeated class.forName calls
    private static Class<?> diagonalBlockClass = null;
    /**
     * Separates "not looked up yet" from "looked up and not found", since diagonalBlockClass stays
     * null in both cases.
     */
    private static boolean diagonalBlockClassChecked = false;

    // Check if Diagonal Fences mod is loaded once
    private static final boolean HAS_DIAGONAL_FENCES = FabricLoader.getInstance().isModLoaded("diagonalfences");

    /**
     * Adding at TAIL keeps vanilla's own properties in place and multiplies each wall's state
     * count by sixteen.
     */
    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void veltatro$addDiagonalProperties(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(
                VeltatroProperties.VELTATRO_DIAG_NE,
                VeltatroProperties.VELTATRO_DIAG_NW,
                VeltatroProperties.VELTATRO_DIAG_SE,
                VeltatroProperties.VELTATRO_DIAG_SW);
    }

    /**
     * Walls always qualify and non-fence, non-wall blocks never do; a fence qualifies unless
     * Diagonal Fences is loaded and its block class resolves, in which case only instances of that
     * class pass.
     */
    private boolean isAllowedDiagonalNeighbor(BlockState state) {
        // Walls are always allowed
        if (state.is(BlockTags.WALLS)) {
            return true;
        }
        // Fences are allowed
        if (state.is(BlockTags.FENCES)) {
            // If Diagonal Fences is loaded, only allow diagonal-capable blocks (using cached class)
            if (HAS_DIAGONAL_FENCES) {
                // The reflective lookup runs at most once per class load; the flag is set after
                // the try so a failed lookup is not retried either.
                if (!diagonalBlockClassChecked) {
                    try {
                        diagonalBlockClass = Class
                                .forName("fuzs.diagonalblocks.common.api.v2.block.DiagonalBlock");
                    } catch (Exception e) {
                        // Class not found or other error, treat as not supported
                    }
                    diagonalBlockClassChecked = true;
                }
                if (diagonalBlockClass != null) {
                    return diagonalBlockClass.isInstance(state.getBlock());
                }
            }
            // Otherwise any fence is ok
            return true;
        }
        return false;
    }

    /**
     * Takes the state vanilla produced and overwrites side heights, the four diagonals and UP;
     * directionToNeighbor, neighborPos and neighborState are null during placement, so every read
     * then goes to the world.
     */
    private BlockState veltatro$calculateState(BlockState result, LevelReader world, BlockPos pos,
            Direction directionToNeighbor, BlockPos neighborPos, BlockState neighborState) {
        // First pass: sides facing a fence (not a wall) are raised from LOW or NONE to TALL.
        // The neighbour that triggered the update is taken from the argument rather than from the
        // world. Placement passes a null direction, so every side is read from the world.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState horizontalNeighbor;
            if (dir == directionToNeighbor) {
                horizontalNeighbor = neighborState;
            } else {
                // Sides other than the updated one are read from the world.
                horizontalNeighbor = world.getBlockState(pos.relative(dir));
            }

            // Fences count, walls are excluded
            boolean isTallFence = horizontalNeighbor != null && horizontalNeighbor.is(BlockTags.FENCES)
                    && !(horizontalNeighbor.getBlock() instanceof WallBlock);

            if (isTallFence) {
                Property<WallSide> property = WallBlock.PROPERTY_BY_DIRECTION.get(dir);
                // Only LOW and NONE are raised, so a side already TALL is left alone; for example,
                // a fence to the east with EAST at NONE becomes TALL.
                if (result.getValue(property) == WallSide.LOW || result.getValue(property) == WallSide.NONE) {
                    result = result.setValue(property, WallSide.TALL);
                }
            }
        }

        // Diagonal logic
        boolean diagNE = false, diagNW = false, diagSE = false, diagSW = false;

        // First check if we have orthogonal connections that might hide diagonal neighbors
        if (HAS_DIAGONAL_FENCES) {
            // These read the state after the first pass, so a side just raised to TALL for a fence
            // counts as connected and blocks both diagonals next to it.
            boolean northConn = result.getValue(WallBlock.NORTH) != WallSide.NONE;
            boolean eastConn = result.getValue(WallBlock.EAST) != WallSide.NONE;
            boolean southConn = result.getValue(WallBlock.SOUTH) != WallSide.NONE;
            boolean westConn = result.getValue(WallBlock.WEST) != WallSide.NONE;

            // If orthogonal connections exist, diagonal neighbors are hidden
            boolean isNE = isAllowedDiagonalNeighbor(world.getBlockState(pos.offset(1, 0, -1)));  // x+1, z-1
            boolean isNW = isAllowedDiagonalNeighbor(world.getBlockState(pos.offset(-1, 0, -1))); // x-1, z-1
            boolean isSE = isAllowedDiagonalNeighbor(world.getBlockState(pos.offset(1, 0, 1)));   // x+1, z+1
            boolean isSW = isAllowedDiagonalNeighbor(world.getBlockState(pos.offset(-1, 0, 1)));  // x-1, z+1

            // Diagonal connections only active when NO orthogonal connections in that diagonal area
            diagNE = isNE && !northConn && !eastConn;
            // A diagonal is set only when both of its flanking sides are NONE; for example, a wall
            // at x+1, z-1 with NORTH and EAST at NONE gives diagNE true, but EAST at LOW makes it
            // false.
            diagNW = isNW && !northConn && !westConn;
            diagSE = isSE && !southConn && !eastConn;
            diagSW = isSW && !southConn && !westConn;
        }

        // Taken from the result after the first pass, so raised fence sides count as connected
        // here too.
        boolean northNone = result.getValue(WallBlock.NORTH) == WallSide.NONE;
        boolean southNone = result.getValue(WallBlock.SOUTH) == WallSide.NONE;
        boolean eastNone = result.getValue(WallBlock.EAST) == WallSide.NONE;
        boolean westNone = result.getValue(WallBlock.WEST) == WallSide.NONE;

        // Diagonal properties live on ALL walls; values only matter for diagonal-wall
        // models / collision.
        if (result.hasProperty(VeltatroProperties.VELTATRO_DIAG_NE)) {
            // Values are written only when the state carries the properties, so states without
            // them pass through with just their sides and UP changed.
            result = result
                    .setValue(VeltatroProperties.VELTATRO_DIAG_NE, diagNE)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_NW, diagNW)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_SE, diagSE)
                    .setValue(VeltatroProperties.VELTATRO_DIAG_SW, diagSW);
        }

        // A center pillar (UP=true) is set for:
        // 1. Standalone walls (no orthogonal and no diagonal connections)
        // 2. Orthogonal corners and ends (a side connected without its opposite)
        // 3. Diagonal corners and ends (a diagonal connected without its opposite)
        // 4. Mixed orthogonal + diagonal connections
        // 5. A pillar or a sturdy non-wall block directly above
        // Straight lines and crosses get no pillar otherwise.

        // Orthogonal corner or end: a side connected without its opposite
        boolean hasOrthogonalCorner = (northNone != southNone) || (eastNone != westNone);

        // Diagonal corner or end: a diagonal connected without its opposite
        boolean hasDiagonalCorner = (diagNE != diagSW) || (diagNW != diagSE);

        // Check for mixed orthogonal+diagonal (Min/Plus shapes)
        boolean hasAnyOrthogonal = !northNone || !southNone || !eastNone || !westNone;
        // A line north-south gives northNone equal to southNone and eastNone equal to westNone, so
        // no orthogonal corner; north alone differs and makes a corner; NE with SW alone is a
        // straight diagonal and gets no pillar either.
        boolean hasAnyDiagonal = diagNE || diagNW || diagSE || diagSW;

        // Standalone: no orthogonal and no diagonal connections
        boolean isStandalone = !hasAnyOrthogonal && !hasAnyDiagonal;

        // Inheritance from above: a wall pillar or a sturdy non-wall block above
        BlockPos abovePos = pos.above();
        BlockState upState;
        // The update argument is used only when it comes from directly above; during placement
        // neighborPos is null, so the world is read.
        if (Direction.UP == directionToNeighbor && neighborPos != null && neighborPos.equals(abovePos)) {
            upState = neighborState;
        } else {
            upState = world.getBlockState(abovePos);
        }

        // A wall above forces a pillar only when its own UP is true; a non-wall block forces one
        // when its bottom face is sturdy.
        boolean isWallAbove = upState.getBlock() instanceof WallBlock;
        boolean hasPillarAbove = isWallAbove && upState.hasProperty(WallBlock.UP) && upState.getValue(WallBlock.UP);
        boolean solidAbove = upState.isFaceSturdy(world, abovePos, Direction.DOWN) && !isWallAbove;
        boolean aboveInheritance = hasPillarAbove || solidAbove;

        // Determine if we should be a pillar/post.
        boolean shouldHavePillar = isStandalone || hasOrthogonalCorner || hasDiagonalCorner
                                 || (hasAnyOrthogonal && hasAnyDiagonal)
                                 || aboveInheritance;

        // UP is always written, so vanilla's own post decision is replaced entirely by the rule
        // above.
        if (shouldHavePillar) {
            result = result.setValue(WallBlock.UP, true);
        } else {
            result = result.setValue(WallBlock.UP, false);
        }

        return result;
    }

    @Inject(method = "updateShape(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/world/level/ScheduledTickAccess;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/util/RandomSource;)Lnet/minecraft/world/level/block/state/BlockState;", at = @At("RETURN"), cancellable = true)
    private void veltatro$onUpdateShape(BlockState state, LevelReader world, ScheduledTickAccess tickView, BlockPos pos,
            Direction directionToNeighbor, BlockPos neighborPos, BlockState neighborState, RandomSource random,
            CallbackInfoReturnable<BlockState> cir) {
        BlockState result = cir.getReturnValue();
        // No state means nothing to adjust, so vanilla's result is kept.
        if (result == null) return;

        BlockState calculated = veltatro$calculateState(result, world, pos, directionToNeighbor, neighborPos, neighborState);
        // Block states are shared instances per property combination, so a different reference
        // means at least one property changed.
        if (calculated != result) {
            cir.setReturnValue(calculated);
        }
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void veltatro$onGetStateForPlacement(BlockPlaceContext ctx, CallbackInfoReturnable<BlockState> cir) {
        BlockState result = cir.getReturnValue();
        if (result == null) return;

        // Passing nulls makes calculateState read every horizontal neighbour and the block above
        // from the level.
        BlockState calculated = veltatro$calculateState(result, ctx.getLevel(), ctx.getClickedPos(), null, null,
                null);
        if (calculated != result) {

            cir.setReturnValue(calculated);
        }
    }

    /**
     * Keyed by vanilla's base shape, with one slot for each of the sixteen diagonal combinations.
     */
    private static final Map<VoxelShape, VoxelShape[]> SHAPE_CACHE_COLLISION = new ConcurrentHashMap<>();
    private static final Function<VoxelShape, VoxelShape[]> ARRAY_FACTORY_16 = k -> new VoxelShape[16];

    private VoxelShape veltatro$getCachedCollisionShape(VoxelShape base, boolean ne, boolean nw, boolean se, boolean sw) {
        // Each diagonal owns one bit; NE with SE gives 1 | 4 = 5.
        int index = (ne ? 1 : 0) | (nw ? 2 : 0) | (se ? 4 : 0) | (sw ? 8 : 0);
        // No diagonals means vanilla's shape is returned without touching the cache.
        if (index == 0) return base;

        // Slots start null and are filled on first use; the arm boxes are unioned in a fixed NE,
        // NW, SE, SW order.
        VoxelShape[] cachedArray = SHAPE_CACHE_COLLISION.computeIfAbsent(base, ARRAY_FACTORY_16);
        if (cachedArray[index] != null) return cachedArray[index];

        VoxelShape result = base;
        if (ne) result = Shapes.or(result, SHAPE_DIAG_NE_COLLISION);
        if (nw) result = Shapes.or(result, SHAPE_DIAG_NW_COLLISION);
        if (se) result = Shapes.or(result, SHAPE_DIAG_SE_COLLISION);
        if (sw) result = Shapes.or(result, SHAPE_DIAG_SW_COLLISION);

        cachedArray[index] = result;
        return result;
    }

    private static final Map<VoxelShape, VoxelShape[]> SHAPE_CACHE = new ConcurrentHashMap<>();
    private static final Function<VoxelShape, VoxelShape[]> ARRAY_FACTORY_81 = k -> new VoxelShape[81];

    /**
     * Like the collision cache but with three heights per diagonal, so each base shape has 81
     * slots.
     */
    private VoxelShape veltatro$getCachedOutlineShape(VoxelShape base, boolean ne, boolean neTall, boolean nw,
            boolean nwTall, boolean se, boolean seTall, boolean sw, boolean swTall) {
        // Encoding: 0=None, 1=Low, 2=Tall.
        // Index = ne + nw*3 + se*9 + sw*27
        int neState = ne ? (neTall ? 2 : 1) : 0;
        int nwState = nw ? (nwTall ? 2 : 1) : 0;
        int seState = se ? (seTall ? 2 : 1) : 0;
        int swState = sw ? (swTall ? 2 : 1) : 0;

        // Base-three index; NE low (1) with SW tall (2) gives 1 + 0 + 0 + 54 = 55, and all four
        // tall gives 2 + 6 + 18 + 54 = 80, the last slot.
        int index = neState + (nwState * 3) + (seState * 9) + (swState * 27);
        if (index == 0)
            return base;

        VoxelShape[] cachedArray = SHAPE_CACHE.computeIfAbsent(base, ARRAY_FACTORY_81);
        if (cachedArray[index] != null)
            return cachedArray[index];

        VoxelShape result = base;
        // State 0 adds nothing, 1 adds the 14-high arm and 2 adds the 16-high arm.
        if (neState == 1)
            result = Shapes.or(result, SHAPE_DIAG_NE_LOW);
        else if (neState == 2)
            result = Shapes.or(result, SHAPE_DIAG_NE_TALL);
        if (nwState == 1)
            result = Shapes.or(result, SHAPE_DIAG_NW_LOW);
        else if (nwState == 2)
            result = Shapes.or(result, SHAPE_DIAG_NW_TALL);
        if (seState == 1)
            result = Shapes.or(result, SHAPE_DIAG_SE_LOW);
        else if (seState == 2)
            result = Shapes.or(result, SHAPE_DIAG_SE_TALL);
        if (swState == 1)
            result = Shapes.or(result, SHAPE_DIAG_SW_LOW);
        else if (swState == 2)
            result = Shapes.or(result, SHAPE_DIAG_SW_TALL);

        cachedArray[index] = result;
        return result;
    }

    /**
     * Adds diagonal arms to the outline shape, choosing low or tall per arm from the level.
     */
    @Inject(method = "getShape", at = @At("RETURN"), cancellable = true)
    private void veltatro$onGetShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context,
            CallbackInfoReturnable<VoxelShape> cir) {
        if (!state.hasProperty(VeltatroProperties.VELTATRO_DIAG_NE))
            return;

        boolean ne = state.getValue(VeltatroProperties.VELTATRO_DIAG_NE);
        boolean nw = state.getValue(VeltatroProperties.VELTATRO_DIAG_NW);
        boolean se = state.getValue(VeltatroProperties.VELTATRO_DIAG_SE);
        boolean sw = state.getValue(VeltatroProperties.VELTATRO_DIAG_SW);

        // With no diagonals set, vanilla's shape is left untouched.
        if (!ne && !nw && !se && !sw)
            return;

        VoxelShape base = cir.getReturnValue();
        // The number passed, 0 to 3, follows the NE, NW, SE, SW order used by both caches; a
        // diagonal that is off skips the level query.
        boolean neTall = ne && WallRules.veltatro$isTallOrSemiTall(state, level, pos, 0);
        boolean nwTall = nw && WallRules.veltatro$isTallOrSemiTall(state, level, pos, 1);
        boolean seTall = se && WallRules.veltatro$isTallOrSemiTall(state, level, pos, 2);
        boolean swTall = sw && WallRules.veltatro$isTallOrSemiTall(state, level, pos, 3);

        VoxelShape finalShape = veltatro$getCachedOutlineShape(base, ne, neTall, nw, nwTall, se, seTall, sw, swTall);

        // The return value is replaced only when arms were actually added.
        if (finalShape != cir.getReturnValue()) {
            cir.setReturnValue(finalShape);
        }
    }

    /**
     * Collision arms have a single height, so only the four flags pick the cached shape.
     */
    @Inject(method = "getCollisionShape", at = @At("RETURN"), cancellable = true)
    private void veltatro$onGetCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context, CallbackInfoReturnable<VoxelShape> cir) {
        if (!state.hasProperty(VeltatroProperties.VELTATRO_DIAG_NE))
            return;

        boolean ne = state.getValue(VeltatroProperties.VELTATRO_DIAG_NE);
        boolean nw = state.getValue(VeltatroProperties.VELTATRO_DIAG_NW);
        boolean se = state.getValue(VeltatroProperties.VELTATRO_DIAG_SE);
        boolean sw = state.getValue(VeltatroProperties.VELTATRO_DIAG_SW);

        if (!ne && !nw && !se && !sw)
            return;

        VoxelShape base = cir.getReturnValue();
        VoxelShape finalShape = veltatro$getCachedCollisionShape(base, ne, nw, se, sw);

        if (finalShape != cir.getReturnValue()) {
            cir.setReturnValue(finalShape);
        }
    }
}
