// Stand-in of Fabric API's UnbakedExtraModel.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.resources.model.ModelBaker;

public interface UnbakedExtraModel<T> {
    T bake(ModelBaker baker);
}
