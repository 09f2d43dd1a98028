/*
 * Checks that the mod's model plugin is registered, that walls and diagonalfences fences get a
 * DiagonalWallBlockStateModel, that other blocks keep their own models, that baked parts are
 * shared between states with the same texture, and that the parts a wall emits in a level follow
 * its neighbours. render goes through emitQuads with the level, so neighbour lookups count. parts
 * goes through collectParts without a level, so only the state's own properties count.
 */
package net.veltatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.veltatro.block.VeltatroProperties;
import net.veltatro.client.DiagonalWallBlockStateModel;
import net.veltatro.client.DiagonalWallModelModifier;
import org.junit.jupiter.api.Test;

/** Models as the stand-in model loading bakes them, and the parts they emit in a level. */
class DiagonalWallModelTest {
    /**
     * Static, so every test method reads the same baked models; only the level below is per test.
     */
    static final ModelManager MODELS = new ModelManager();
    static final Block WALL = Blocks.COBBLESTONE_WALL;
    /**
     * The same diagonalfences block that WallBlockMixinTest looks up, so both classes test one
     * block.
     */
    static final Block DIAGONAL_FENCE = WallBlockMixinTest.DIAGONAL_FENCE;

    /**
     * JUnit makes a new instance for each test method by default, so each test places its blocks
     * in a level of its own.
     */
    final ServerLevel level = new ServerLevel();

    void place(Block block, int x, int z) {
        Main.place(level, block, new BlockPos(x, 0, z));
    }

    /** The parts the block at x, z emits, as model and rotation. */
    List<String> render(int x, int z) {
        BlockPos pos = new BlockPos(x, 0, z);
        BlockState state = level.getBlockState(pos);
        List<String> parts = new ArrayList<>();
        // Each QuadCollection the model emits is recorded as "model rotation", in emit order; the
        // cull predicate accepts every direction.
        MODELS.getBlockModel(state).emitQuads(quads -> parts.add(quads.model() + " " + quads.rotation()),
                level::getBlockState, pos, state, level.getRandom(), direction -> true);
        return parts;
    }

    /** The parts of a state's model without a level. */
    static List<QuadCollection> parts(BlockState state) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        // DiagonalWallBlockStateModel answers this call with an all-air getter at BlockPos.ZERO,
        // so neighbour-based heights come out as if nothing stood around.
        MODELS.getBlockModel(state).collectParts(new RandomSource(), parts);
        List<QuadCollection> quads = new ArrayList<>();
        parts.forEach(part -> part.emitQuads(quads::add, direction -> true));
        return quads;
    }

    @Test
    void clientEntrypointAndMixinsAreLoaded() {
        assertTrue(ModelManager.PLUGINS.stream().anyMatch(plugin -> plugin instanceof DiagonalWallModelModifier));
        BlockState wall = WALL.defaultBlockState();
        // Diagonal properties on a vanilla wall's default state show that the wall block's state
        // definition was extended.
        assertTrue(wall.hasProperty(VeltatroProperties.VELTATRO_DIAG_NE) && wall.hasProperty(VeltatroProperties.VELTATRO_DIAG_SW));
        assertInstanceOf(DiagonalWallBlockStateModel.class, MODELS.getBlockModel(wall));
    }

    @Test
    void modelsAreWrappedAndBakedOncePerTexture() {
        // Each ExtraModelKey is a distinct object, so keys are counted by their toString names; 42
        // counts distinct names, not key objects.
        assertEquals(42, MODELS.extraModels.keySet().stream().map(Object::toString).distinct().count());
        assertInstanceOf(DiagonalWallBlockStateModel.class, MODELS.getBlockModel(DIAGONAL_FENCE.defaultBlockState()));
        for (Block plain : new Block[]{Blocks.OAK_FENCE, Blocks.STONE}) {
            BlockStateModel model = MODELS.getBlockModel(plain.defaultBlockState());
            assertTrue(!(model instanceof DiagonalWallBlockStateModel), plain.toString());
        }

        BlockState post = WALL.defaultBlockState();
        // The default wall state has UP true, and collectParts adds the post first when there is a
        // post, so index 0 is the post part.
        QuadCollection postPart = parts(post).get(0);
        // A different side value must still give the identical post object, which shows the cached
        // parts are shared between states.
        assertSame(postPart, parts(post.setValue(WallBlock.NORTH, WallSide.LOW)).get(0), "same texture, same parts");
        QuadCollection mossyPost = parts(Blocks.MOSSY_COBBLESTONE_WALL.defaultBlockState()).get(0);
        assertNotSame(postPart, mossyPost);
        assertEquals("minecraft:block/mossy_cobblestone_wall", mossyPost.texture().toString());

        BlockState cross = post.setValue(WallBlock.UP, false).setValue(WallBlock.NORTH, WallSide.LOW)
                .setValue(WallBlock.EAST, WallSide.LOW).setValue(WallBlock.SOUTH, WallSide.LOW).setValue(WallBlock.WEST, WallSide.LOW);
        // With no post and four LOW sides, only the four side arms are emitted, in SIDES order N,
        // E, S, W. All arms are low, so lowest equals highest and no slim pillar is added.
        assertEquals("[IDENTITY, Y_90, Y_180, Y_270]", parts(cross).stream().map(QuadCollection::rotation).toList().toString());
    }

    @Test
    void wallsEmitThePartsTheirNeighboursCallFor() {
        place(WALL, 0, 0);
        place(WALL, 0, -1);
        place(WALL, 1, 0);
        // A corner of north and east gets a post, which takes the short arms; both are low because
        // nothing stands above.
        assertEquals(List.of("minecraft:block/template_wall_post IDENTITY", "veltatro:block/low_orthogonal_arm_short IDENTITY",
                "veltatro:block/low_orthogonal_arm_short Y_90"), render(0, 0), "post");

        place(WALL, 11, -1);
        place(WALL, 9, 1);
        place(WALL, 10, 0);
        // (11,-1) is one NE step (1,-1) and (9,1) one SW step (-1,1) from (10,0). That makes a
        // straight diagonal line with no post: the NE arm (index 0) and the SW arm (index 3) come
        // first, then the filler.
        assertEquals(List.of("veltatro:block/low_diagonal_arm_ne IDENTITY", "veltatro:block/low_diagonal_arm_sw IDENTITY",
                "veltatro:block/center_filler IDENTITY"), render(10, 0), "post-less diagonal line");

        place(Blocks.OAK_FENCE, 20, -1);
        place(WALL, 20, 1);
        place(WALL, 20, 0);
        // The north side faces a fence and is TALL, so it is drawn at height 1. The south side is
        // LOW at height 0, drawn with Y_180. Heights 0 and 1 differ and there are no diagonals, so
        // the ortho slim pillar at index 1 is added.
        assertEquals(List.of("veltatro:block/semi_tall_orthogonal_arm IDENTITY", "veltatro:block/low_orthogonal_arm Y_180",
                "veltatro:block/semi_tall_ortho_slim_pillar IDENTITY"), render(20, 0), "arms of different heights");

        place(DIAGONAL_FENCE, 32, -2);
        place(WALL, 30, 0);
        place(WALL, 31, -1);
        // The NE scan from (31,-1) meets the fence at once, so the NE arm is semi-tall. (30,0) is
        // a line end with a post, so the SW scan stops there; the opposite scan then reaches the
        // fence, which makes the SW arm semi-tall too.
        assertEquals(List.of("veltatro:block/semi_tall_diagonal_arm_ne IDENTITY", "veltatro:block/semi_tall_diagonal_arm_sw IDENTITY",
                "veltatro:block/center_filler IDENTITY"), render(31, -1), "toward a fence");
        // The fence keeps its own model and gains only the SW arm, since its only wall neighbour
        // sits at (31,-1).
        assertEquals(List.of("diagonalfences:block/oak_fence IDENTITY", "veltatro:block/diagonal_fence_arm_sw IDENTITY"),
                render(32, -2), "diagonalfences fence");
    }
}
