// Stand-in of Fabric API's QuadEmitter: takes the quads that a part emits.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import net.minecraft.client.resources.model.geometry.QuadCollection;

public interface QuadEmitter {
    void emit(QuadCollection quads);
}
