// Stand-in of the Diagonal Fences mod: its main entrypoint registers diagonalfences:oak_fence, a
// fence that can connect diagonally.
package fuzs.diagonalfences;

import fuzs.diagonalblocks.common.api.v2.block.DiagonalBlock;
import net.fabricmc.api.ModInitializer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DiagonalFences implements ModInitializer {
    @Override
    public void onInitialize() {
        Blocks.register("diagonalfences:oak_fence", new DiagonalFenceBlock(), BlockTags.FENCES);
    }

    private static class DiagonalFenceBlock extends FenceBlock implements DiagonalBlock {
        DiagonalFenceBlock() {
            super(BlockBehaviour.Properties.of());
        }
    }
}
