// Stand-in of Fabric API's SimpleUnbakedExtraModel: a model file baked into a block state model.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

public final class SimpleUnbakedExtraModel {
    public static UnbakedExtraModel<BlockStateModel> blockStateModel(Identifier id) {
        return baker -> new SingleVariant(SimpleModelWrapper.bake(baker, baker.getModel(id), new TextureSlots(Map.of())));
    }
}
