// Stand-in of Fabric API's FabricBlockModelPart, interface-injected into BlockStateModelPart.
package net.fabricmc.fabric.api.client.renderer.v1.model;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.core.Direction;

public interface FabricBlockModelPart {
    void emitQuads(QuadEmitter emitter, Predicate<Direction> cullTest);
}
