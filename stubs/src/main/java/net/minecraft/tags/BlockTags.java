// Stand-in of Minecraft 26.1's BlockTags: #walls and #fences.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> WALLS = new TagKey<>();
    public static final TagKey<Block> FENCES = new TagKey<>();
}
