// Stand-in of Minecraft 26.1's CollisionContext: who asks for a shape; no one in particular here.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
