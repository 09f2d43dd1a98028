// Stand-in of Minecraft 26.1's ScheduledTickAccess: no ticks are scheduled here.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
