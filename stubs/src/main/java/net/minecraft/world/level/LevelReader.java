// Stand-in of Minecraft 26.1's LevelReader.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
