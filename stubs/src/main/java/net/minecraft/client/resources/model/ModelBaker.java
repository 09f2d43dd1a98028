// Stand-in of Minecraft 26.1's ModelBaker: finds a model by id while models are baked.
package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

public interface ModelBaker {
    ResolvedModel getModel(Identifier id);
}
