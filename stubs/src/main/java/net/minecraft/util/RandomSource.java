// Stand-in of Minecraft 26.1's RandomSource.
package net.minecraft.util;

public class RandomSource extends java.util.Random {
}
