// Stand-in of the Diagonal Fences mod's DiagonalBlock: marks a block that can connect diagonally.
package fuzs.diagonalblocks.common.api.v2.block;

public interface DiagonalBlock {
}
