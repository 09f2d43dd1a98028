// Stand-in of Fabric API's ModelLoadingPlugin: model loading initializes every registered plugin.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.resources.model.ModelManager;

public interface ModelLoadingPlugin {
    static void register(ModelLoadingPlugin plugin) {
        ModelManager.PLUGINS.add(plugin);
    }

    void initialize(Context pluginContext);

    /** Keeps what the plugins add to model loading. */
    class Context {
        public final Map<ExtraModelKey<?>, UnbakedExtraModel<?>> extraModels = new LinkedHashMap<>();
        private final Event<ModelModifier.AfterBakeBlock> afterBakeBlock = new Event<>();

        public <T> void addModel(ExtraModelKey<T> key, UnbakedExtraModel<T> model) {
            extraModels.put(key, model);
        }

        public Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake() {
            return afterBakeBlock;
        }
    }
}
