// Stand-in of Minecraft 26.1's BlockAndTintGetter: the level as the renderer sees it.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
