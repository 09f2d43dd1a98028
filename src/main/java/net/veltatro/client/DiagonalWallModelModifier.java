/*
 * Hooks into block model loading to wrap the baked model of every WallBlock, and of every
 * FenceBlock in the diagonalfences namespace. initialize registers each arm, slim pillar, filler
 * and post model as an extra model, then registers modifyModel to run after each block model is
 * baked. modifyModel bakes a CachedParts set once per particle texture, retexturing every extra
 * model to that sprite, and shares the set through a concurrent map. Orthogonal arms come from one
 * north-facing model baked at four Y rotations. The result is a DiagonalWallBlockStateModel
 * holding the original model, the shared parts, a wall-or-fence flag and the block state.
 */
package net.veltatro.client;

import com.mojang.math.OctahedralGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.model.loading.v1.ExtraModelKey;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.model.loading.v1.SimpleUnbakedExtraModel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.WallBlock;

public class DiagonalWallModelModifier implements ModelLoadingPlugin {
    
    /**
     * Diagonal arm models for the NE side, one per wall height in the order low, semi-tall, tall.
     * The array index is the same height slot used in the CachedParts arrays.
     */
    private static final Identifier[] NE_ARMS = {
            Identifier.parse("veltatro:block/low_diagonal_arm_ne"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_ne"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_ne")
    };
    private static final Identifier[] NW_ARMS = {
            Identifier.parse("veltatro:block/low_diagonal_arm_nw"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_nw"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_nw")
    };
    private static final Identifier[] SE_ARMS = {
            Identifier.parse("veltatro:block/low_diagonal_arm_se"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_se"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_se")
    };
    private static final Identifier[] SW_ARMS = {
            Identifier.parse("veltatro:block/low_diagonal_arm_sw"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_sw"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_sw")
    };
    /**
     * Fence arms have one model per direction, repeated in all three height slots so they can be
     * read with the same height index as wall arms. fenceNeParts[0], [1] and [2] therefore all
     * bake the same geometry.
     */
    private static final Identifier[] FENCE_NE_ARMS = {
            Identifier.parse("veltatro:block/diagonal_fence_arm_ne"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_ne"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_ne")
    };
    private static final Identifier[] FENCE_NW_ARMS = {
            Identifier.parse("veltatro:block/diagonal_fence_arm_nw"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_nw"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_nw")
    };
    private static final Identifier[] FENCE_SE_ARMS = {
            Identifier.parse("veltatro:block/diagonal_fence_arm_se"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_se"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_se")
    };
    private static final Identifier[] FENCE_SW_ARMS = {
            Identifier.parse("veltatro:block/diagonal_fence_arm_sw"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_sw"),
            Identifier.parse("veltatro:block/diagonal_fence_arm_sw")
    };
    /**
     * Only a single north-facing orthogonal arm is stored per height. The east, south and west
     * arms are made by rotating it when baking.
     */
    private static final Identifier[] ORTHO_ARMS = {
            Identifier.parse("veltatro:block/low_orthogonal_arm"),
            Identifier.parse("veltatro:block/semi_tall_orthogonal_arm"),
            Identifier.parse("veltatro:block/tall_orthogonal_arm")
    };
    // Short variants of the diagonal and orthogonal arms
    private static final Identifier[] NE_ARMS_SHORT = {
            Identifier.parse("veltatro:block/low_diagonal_arm_ne_short"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_ne_short"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_ne_short")
    };
    private static final Identifier[] NW_ARMS_SHORT = {
            Identifier.parse("veltatro:block/low_diagonal_arm_nw_short"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_nw_short"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_nw_short")
    };
    private static final Identifier[] SE_ARMS_SHORT = {
            Identifier.parse("veltatro:block/low_diagonal_arm_se_short"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_se_short"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_se_short")
    };
    private static final Identifier[] SW_ARMS_SHORT = {
            Identifier.parse("veltatro:block/low_diagonal_arm_sw_short"),
            Identifier.parse("veltatro:block/semi_tall_diagonal_arm_sw_short"),
            Identifier.parse("veltatro:block/tall_diagonal_arm_sw_short")
    };
    private static final Identifier[] ORTHO_ARMS_SHORT = {
            Identifier.parse("veltatro:block/low_orthogonal_arm_short"),
            Identifier.parse("veltatro:block/semi_tall_orthogonal_arm_short"),
            Identifier.parse("veltatro:block/tall_orthogonal_arm_short")
    };

    // Slim pillar models for super-thin spurs
    private static final Identifier[] ORTHO_SLIM_PILLAR = {
            Identifier.parse("veltatro:block/low_ortho_slim_pillar"),
            Identifier.parse("veltatro:block/semi_tall_ortho_slim_pillar"),
            Identifier.parse("veltatro:block/tall_ortho_slim_pillar")
    };
    private static final Identifier[] DIAG_SLIM_PILLAR = {
            Identifier.parse("veltatro:block/low_diag_slim_pillar"),
            Identifier.parse("veltatro:block/semi_tall_diag_slim_pillar"),
            Identifier.parse("veltatro:block/tall_diag_slim_pillar")
    };

    /**
     * Centre filler piece with no height variants, baked once per texture into fillerPart.
     */
    private static final Identifier FILLER = Identifier.parse("veltatro:block/center_filler");
    /**
     * Vanilla wall post template. It is registered as an extra model so it can be rebaked with the
     * same retextured slots as the custom parts.
     */
    private static final Identifier POST = Identifier.parse("minecraft:block/template_wall_post");
    
    /**
     * One texture's full set of baked parts. Each array has three height slots, and modifyModel
     * fills every slot, plus filler and post, before the object is stored in the cache.
     */
    public static class CachedParts {
        public BlockStateModelPart[] neParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] nwParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] seParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] swParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] fenceNeParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] fenceNwParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] fenceSeParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] fenceSwParts = new BlockStateModelPart[3];
        /**
         * Orthogonal arms per side, all baked from the same ORTHO_ARMS model. North is unrotated,
         * while east, south and west turn it 90, 180 and 270 degrees about Y.
         */
        public BlockStateModelPart[] northParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] eastParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] southParts = new BlockStateModelPart[3];
        public BlockStateModelPart[] westParts = new BlockStateModelPart[3];
        // Short variants
        public BlockStateModelPart[] nePartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] nwPartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] sePartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] swPartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] northPartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] eastPartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] southPartsShort = new BlockStateModelPart[3];
        public BlockStateModelPart[] westPartsShort = new BlockStateModelPart[3];
        // Slim pillar models for super-thin spurs
        public BlockStateModelPart[] orthoSlimPillar = new BlockStateModelPart[3];
        public BlockStateModelPart[] diagSlimPillar = new BlockStateModelPart[3];
        public BlockStateModelPart fillerPart;
        public BlockStateModelPart postPart; // Vanilla wall post geometry
    }
    
    // Thread-safe cache: particle texture Identifier -> Cached Parts
    private final Map<Identifier, CachedParts> cache = new ConcurrentHashMap<>();

    /**
     * The ids baked later in modifyModel are exactly the ones registered in step 1. The modifier
     * registered in step 2 receives each baked block model of the same load.
     */
    @Override
    public void initialize(Context pluginContext) {
        // Clear cache so parts are rebuilt when models are loaded again
        cache.clear();

        // 1. Register every extra model used by the parts
        Identifier[][] allArrays = {
                NE_ARMS, NW_ARMS, SE_ARMS, SW_ARMS,
                FENCE_NE_ARMS, FENCE_NW_ARMS, FENCE_SE_ARMS, FENCE_SW_ARMS,
                ORTHO_ARMS, NE_ARMS_SHORT, NW_ARMS_SHORT, SE_ARMS_SHORT, SW_ARMS_SHORT, ORTHO_ARMS_SHORT,
                ORTHO_SLIM_PILLAR, DIAG_SLIM_PILLAR
        };
        // Walks 16 arrays of three ids each, so this loop makes 48 addModel calls before the
        // filler and post are added.
        for (Identifier[] array : allArrays) {
            for (Identifier modelId : array) {
                // The key is created from a name supplier, here the id's string form such as
                // veltatro:block/tall_orthogonal_arm. The unbaked model is the block-state model
                // at that same id.
                pluginContext.addModel(ExtraModelKey.create(modelId::toString),
                    SimpleUnbakedExtraModel.blockStateModel(modelId));
            }
        }
        // Filler and post are single models outside the height arrays, so they are added one by
        // one.
        pluginContext.addModel(ExtraModelKey.create(FILLER::toString),
            SimpleUnbakedExtraModel.blockStateModel(FILLER));
        pluginContext.addModel(ExtraModelKey.create(POST::toString),
            SimpleUnbakedExtraModel.blockStateModel(POST));

        // 2. Register Model Modifier
        pluginContext.modifyBlockModelAfterBake().register(this::modifyModel);
    }
    
    /**
     * Called for each block state's baked model. Any block that is neither a WallBlock nor a
     * FenceBlock gets its original model back unchanged.
     */
    private BlockStateModel modifyModel(BlockStateModel original, ModelModifier.AfterBakeBlock.Context context) {
        // Support both Minecraft walls and Diagonal Fences via the diagonalfences namespace
        Block block = context.state().getBlock();
        if (!(block instanceof WallBlock) && !(block instanceof FenceBlock)) {
            return original;
        }

        // Only process Diagonal Fences explicitly, not standard Minecraft fences
        if (block instanceof FenceBlock) {
            // Walls of any namespace pass straight through. For fences, minecraft:oak_fence yields
            // namespace minecraft and returns original, while a block registered under
            // diagonalfences goes on to be wrapped.
            String namespace = BuiltInRegistries.BLOCK.getKey(block).getNamespace();
            if (!namespace.equals("diagonalfences")) {
                return original;
            }
        }
        
        // Identify the texture (cache key)
        // We assume the particle texture is representative of the wall's texture
        Identifier particleTex = original.particleMaterial().sprite().contents().name();
        
        // Compute if absent (thread-safe)
        CachedParts cached = cache.computeIfAbsent(particleTex, key -> {
            
            // Resolve Texture Slots: Data -> Resolver
            TextureSlots textureSlots = createTextureSlots(original);

            // The map key is the particle sprite name, and computeIfAbsent runs this builder at
            // most once per key; concurrent callers for the same key wait for it. Two blocks whose
            // particle sprite matches share one CachedParts, baked with the baker from whichever
            // block arrived first, even if their own models differ.
            CachedParts parts = new CachedParts();
            // Cache all models for all heights (0=Low, 1=Semi, 2=Tall)
            for (int i = 0; i < 3; i++) {
                // Diagonal arms have a separate model per direction, so all four bake with the
                // IDENTITY rotation.
                parts.neParts[i] = createPart(context.baker().getModel(NE_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.nwParts[i] = createPart(context.baker().getModel(NW_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.seParts[i] = createPart(context.baker().getModel(SE_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.swParts[i] = createPart(context.baker().getModel(SW_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                
                parts.fenceNeParts[i] = createPart(context.baker().getModel(FENCE_NE_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.fenceNwParts[i] = createPart(context.baker().getModel(FENCE_NW_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.fenceSeParts[i] = createPart(context.baker().getModel(FENCE_SE_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.fenceSwParts[i] = createPart(context.baker().getModel(FENCE_SW_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                
                parts.northParts[i] = createPart(context.baker().getModel(ORTHO_ARMS[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                // With BLOCK_ROT_Y_90 the north-facing ortho arm is baked a quarter turn about Y
                // to serve as the east arm. 180 gives south and 270 gives west.
                parts.eastParts[i]  = createPart(context.baker().getModel(ORTHO_ARMS[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_90));
                parts.southParts[i] = createPart(context.baker().getModel(ORTHO_ARMS[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_180));
                parts.westParts[i]  = createPart(context.baker().getModel(ORTHO_ARMS[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_270));

                // Short variants
                parts.nePartsShort[i] = createPart(context.baker().getModel(NE_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.nwPartsShort[i] = createPart(context.baker().getModel(NW_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.sePartsShort[i] = createPart(context.baker().getModel(SE_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.swPartsShort[i] = createPart(context.baker().getModel(SW_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.IDENTITY);

                // Short orthogonal arms repeat the one-model, four-rotations pattern of the
                // full-length arms above.
                parts.northPartsShort[i] = createPart(context.baker().getModel(ORTHO_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                parts.eastPartsShort[i]  = createPart(context.baker().getModel(ORTHO_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_90));
                parts.southPartsShort[i] = createPart(context.baker().getModel(ORTHO_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_180));
                parts.westPartsShort[i]  = createPart(context.baker().getModel(ORTHO_ARMS_SHORT[i]), textureSlots, context, BlockModelRotation.get(OctahedralGroup.BLOCK_ROT_Y_270));

                // Slim pillars for super-thin spurs
                parts.orthoSlimPillar[i] = createPart(context.baker().getModel(ORTHO_SLIM_PILLAR[i]), textureSlots, context, BlockModelRotation.IDENTITY);
                // Slim pillars have one unrotated model each for the orthogonal and diagonal
                // cases.
                parts.diagSlimPillar[i] = createPart(context.baker().getModel(DIAG_SLIM_PILLAR[i]), textureSlots, context, BlockModelRotation.IDENTITY);
            }
            // Filler and post do not vary by height, so each is baked once, outside the loop.
            parts.fillerPart = createPart(context.baker().getModel(FILLER), textureSlots, context, BlockModelRotation.IDENTITY);
            // The post is baked with the same texture slots, so its texture references resolve to
            // this block's particle sprite instead of any default.
            parts.postPart = createPart(context.baker().getModel(POST), textureSlots, context, BlockModelRotation.IDENTITY);
            
            // Returning the finished set lets computeIfAbsent store it. Every later call with the
            // same texture gets this object without baking anything again.
            return parts;
        });
        
        // The wall flag tells WallBlock apart from the diagonalfences FenceBlock path. The state
        // passed is the one whose model is being baked.
        return new DiagonalWallBlockStateModel(original, cached, block instanceof WallBlock, context.state());
    }
    
    /**
     * Builds texture slots where both the wall and texture names point at the original model's
     * particle sprite. Arm models written against either slot name then take this block's texture.
     */
    private TextureSlots createTextureSlots(BlockStateModel original) {
        // Copies the sprite name together with its forceTranslucent flag, so the parts keep the
        // original particle material's translucency setting.
        Material particleMat = new Material(
            original.particleMaterial().sprite().contents().name(),
            original.particleMaterial().forceTranslucent()
        );
        // Two slot names are given because the same parts serve both walls and fences, which may
        // use either name.
        TextureSlots.Data data = new TextureSlots.Data.Builder()
            .addTexture("wall", particleMat)
            .addTexture("texture", particleMat)
            .build();
            
        // addLast makes this data the resolver's only layer, and resolve turns it into the final
        // slots. The supplier gives the resolution a fixed model name.
        return new TextureSlots.Resolver().addLast(data).resolve(() -> "veltatro");
    }
    
    /**
     * Bakes one extra model's top geometry with the given slots and rotation, then wraps the quads
     * in a SimpleModelWrapper. The wrapper also carries the model's top-level ambient occlusion
     * setting and a particle material resolved through the same slots.
     */
    private BlockStateModelPart createPart(ResolvedModel model, TextureSlots textureSlots, ModelModifier.AfterBakeBlock.Context context, BlockModelRotation rotation) {
        // The rotation is applied to the quads themselves here. That is the only difference
        // between the four orthogonal arm parts baked from one model.
        QuadCollection quads = model.getTopGeometry().bake(textureSlots, context.baker(), rotation, model);
        
        // Because the particle material is resolved through these slots, each part's particle also
        // matches the block's sprite.
        return new SimpleModelWrapper(
            quads,
            model.getTopAmbientOcclusion(),
            model.resolveParticleMaterial(textureSlots, context.baker())
        );
    }
}
