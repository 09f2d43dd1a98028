// Stand-in of Minecraft 26.1's model loading: runs the model loading plugins, bakes their extra
// models, and bakes each block state's model on demand: a plain model of the block's own texture,
// passed through every after-bake block modifier.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.model.loading.v1.ExtraModelKey;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager implements ModelBaker {
    /** The plugins that the mods registered. */
    public static final List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();
    private final ModelLoadingPlugin.Context context = new ModelLoadingPlugin.Context();
    public final Map<ExtraModelKey<?>, Object> extraModels = new LinkedHashMap<>();
    private final Map<BlockState, BlockStateModel> models = new ConcurrentHashMap<>();

    public ModelManager() {
        PLUGINS.forEach(plugin -> plugin.initialize(context));
        context.extraModels.forEach((key, model) -> extraModels.put(key, model.bake(this)));
    }

    @Override
    public ResolvedModel getModel(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        if (ModelManager.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing model " + id + ": no " + path + " on the class path");
        }
        return new ResolvedModel(id);
    }

    public BlockStateModel getBlockModel(BlockState state) {
        // Each state's model is baked on its first request and then cached; Minecraft bakes every
        // state's model up front when resources load.
        return models.computeIfAbsent(state, this::bake);
    }

    private BlockStateModel bake(BlockState state) {
        Identifier block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Identifier texture = new Identifier(block.getNamespace(), "block/" + block.getPath());
        BlockStateModel model = new SingleVariant(SimpleModelWrapper.bake(this, new ResolvedModel(texture),
                new TextureSlots(Map.of("wall", new Material(texture, false)))));
        for (ModelModifier.AfterBakeBlock modifier : context.modifyBlockModelAfterBake().listeners) {
            model = modifier.modifyModelAfterBake(model, new ModelModifier.AfterBakeBlock.Context(state, this));
        }
        return model;
    }
}
