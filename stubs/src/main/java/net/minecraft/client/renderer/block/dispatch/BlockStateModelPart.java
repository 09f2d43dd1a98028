// Stand-in of Minecraft 26.1's BlockStateModelPart; in Fabric, FabricBlockModelPart is injected into it.
package net.minecraft.client.renderer.block.dispatch;

import net.fabricmc.fabric.api.client.renderer.v1.model.FabricBlockModelPart;

public interface BlockStateModelPart extends FabricBlockModelPart {
}
