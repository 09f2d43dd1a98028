// Stand-in of Minecraft 26.1's Blocks: the few blocks the mod meets, with their tags.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    public static final Block AIR = register("minecraft:air", new Block(Properties.of()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block STONE = register("minecraft:stone", new Block(Properties.of()));
    public static final Block COBBLESTONE_WALL = register("minecraft:cobblestone_wall", new WallBlock(Properties.of()), BlockTags.WALLS);
    public static final Block MOSSY_COBBLESTONE_WALL = register("minecraft:mossy_cobblestone_wall", new WallBlock(Properties.of()), BlockTags.WALLS);
    public static final Block OAK_FENCE = register("minecraft:oak_fence", new FenceBlock(Properties.of()), BlockTags.FENCES);

    /**
     * Each tag is filled as its block registers, so these tags hold only the blocks listed here;
     * Minecraft loads block tags from data packs instead.
     */
    @SafeVarargs
    public static Block register(String id, Block block, TagKey<Block>... tags) {
        for (TagKey<Block> tag : tags) {
            tag.values.add(block);
        }
        return BuiltInRegistries.BLOCK.register(Identifier.parse(id), block);
    }
}
