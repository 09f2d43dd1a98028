// Stand-in of Minecraft 26.1's ModelDebugName: what a model is called in messages.
package net.minecraft.client.resources.model;

public interface ModelDebugName {
    String debugName();
}
