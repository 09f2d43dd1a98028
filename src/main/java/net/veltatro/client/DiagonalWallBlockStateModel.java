package net.veltatro.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.veltatro.block.VeltatroProperties;
import net.veltatro.block.WallRules;

/**
 * Draws a wall from the cached parts: post, orthogonal and diagonal arms, filler and slim pillar,
 * each at the height its neighbours give it. A diagonalfences fence keeps its original parts and
 * gains a fence arm at each connected diagonal.
 */
public class DiagonalWallBlockStateModel implements BlockStateModel {

    // Diagonals in the order WallRules numbers them: 0=NE, 1=NW, 2=SE, 3=SW
    private static final BooleanProperty[] DIAGONALS = {
            VeltatroProperties.VELTATRO_DIAG_NE, VeltatroProperties.VELTATRO_DIAG_NW,
            VeltatroProperties.VELTATRO_DIAG_SE, VeltatroProperties.VELTATRO_DIAG_SW
    };
    /**
     * Steps per diagonal, in DIAGONALS order. NE is (1, -1) because north is -z, the same offsets
     * WallRules uses for each dir.
     */
    private static final int[][] STEPS = {{1, -1}, {-1, -1}, {1, 1}, {-1, 1}};
    /**
     * Same order as the four-element sideArms arrays built below.
     */
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final BlockStateModel original;
    private final DiagonalWallModelModifier.CachedParts parts;
    private final boolean isWall;
    private final BlockState state;

    public DiagonalWallBlockStateModel(BlockStateModel original, DiagonalWallModelModifier.CachedParts parts,
            boolean isWall, BlockState state) {
        this.original = original;
        this.parts = parts;
        this.isWall = isWall;
        this.state = state;
    }

    @Override
    public Material.Baked particleMaterial() {
        return original.particleMaterial();
    }

    /**
     * Without a level, the parts are those of the baked state with nothing standing around it.
     */
    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> out) {
        // Every neighbour reads as air, so no diagonal is capped or finds a fence. Diagonal arms
        // come out low (0), while a TALL side still gets 2.
        collectParts(pos -> Blocks.AIR.defaultBlockState(), BlockPos.ZERO, state, random, out);
    }

    @Override
    public void emitQuads(QuadEmitter emitter, BlockAndTintGetter level, BlockPos pos, BlockState state,
            RandomSource random, Predicate<Direction> cullTest) {
        List<BlockStateModelPart> out = new ArrayList<>();
        // Uses the state handed in, not the one this model was made for.
        collectParts(level, pos, state, random, out);
        for (BlockStateModelPart part : out) {
            part.emitQuads(emitter, cullTest);
        }
    }

    private void collectParts(BlockGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> out) {
        // Non-walls keep every original part and only gain diagonal fence arms.
        if (!isWall) {
            original.collectParts(random, out);
            BlockStateModelPart[][] fenceArms = {parts.fenceNeParts, parts.fenceNwParts, parts.fenceSeParts, parts.fenceSwParts};
            for (int i = 0; i < 4; i++) {
                if (state.getValue(DIAGONALS[i])) {
                    // Heights index the part arrays: 0 low, 1 semi-tall, 2 tall.
                    out.add(fenceArms[i][diagonalHeight(state, level, pos, i)]);
                }
            }
            return;
        }

        // A post takes the short arms, which start at its face
        boolean post = state.getValue(WallBlock.UP);
        BlockStateModelPart[][] sideArms = post
                ? new BlockStateModelPart[][]{parts.northPartsShort, parts.eastPartsShort, parts.southPartsShort, parts.westPartsShort}
                : new BlockStateModelPart[][]{parts.northParts, parts.eastParts, parts.southParts, parts.westParts};
        BlockStateModelPart[][] diagonalArms = post
                ? new BlockStateModelPart[][]{parts.nePartsShort, parts.nwPartsShort, parts.sePartsShort, parts.swPartsShort}
                : new BlockStateModelPart[][]{parts.neParts, parts.nwParts, parts.seParts, parts.swParts};
        if (post) {
            out.add(parts.postPart);
        }

        // Because these start reversed, a wall with no arms never gets a slim pillar.
        int lowest = 2, highest = 0;
        boolean anyDiagonal = false;
        for (int i = 0; i < 4; i++) {
            WallSide side = state.getValue(WallBlock.PROPERTY_BY_DIRECTION.get(SIDES[i]));
            if (side != WallSide.NONE) {
                // A TALL side facing a fence was raised by WallBlockMixin's fence pass: semi-tall
                BlockState neighbor = level.getBlockState(pos.relative(SIDES[i]));
                // LOW gives 0. TALL gives 1 toward a fence that is not a wall, and 2 otherwise.
                int height = side == WallSide.LOW ? 0
                        : WallRules.veltatro$isFence(neighbor) && !WallRules.veltatro$isWall(neighbor) ? 1 : 2;
                out.add(sideArms[i][height]);
                lowest = Math.min(lowest, height);
                highest = Math.max(highest, height);
            }
            if (state.getValue(DIAGONALS[i])) {
                int height = diagonalHeight(state, level, pos, i);
                out.add(diagonalArms[i][height]);
                lowest = Math.min(lowest, height);
                highest = Math.max(highest, height);
                anyDiagonal = true;
            }
        }

        if (!post) {
            // The filler closes the centre where the stepped diagonal arms meet
            if (anyDiagonal) {
                out.add(parts.fillerPart);
            }
            // Arms of different heights meet at a slim pillar as tall as the tallest. A post-less
            // wall has arms of one kind only, since WallBlockMixin gives mixed walls a post.
            if (lowest < highest) {
                // Example: a semi-tall north arm (1) and a low south arm (0) give lowest 0 and
                // highest 1, so the orthogonal pillar at index 1 is used.
                out.add((anyDiagonal ? parts.diagSlimPillar : parts.orthoSlimPillar)[highest]);
            }
        }
    }

    /**
     * Low exactly where the outline arm is low; else semi-tall where the line along this diagonal
     * leads to a fence in either direction, else tall.
     */
    private static int diagonalHeight(BlockState state, BlockGetter level, BlockPos pos, int dir) {
        // A wall capped from above returns true here, yet still gets 1 when the line reaches a
        // fence.
        if (!WallRules.veltatro$isTallOrSemiTall(state, level, pos, dir)) {
            return 0;
        }
        int dx = STEPS[dir][0], dz = STEPS[dir][1];
        // Rescans both ways to tell semi-tall (1) from tall (2); isTallOrSemiTall only says
        // whether the arm is low.
        return WallRules.veltatro$isSemiTall(level, pos, dx, dz) || WallRules.veltatro$isSemiTall(level, pos, -dx, -dz) ? 1 : 2;
    }
}
