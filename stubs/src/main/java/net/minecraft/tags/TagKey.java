// Stand-in of Minecraft 26.1's TagKey: here the tag also holds its members.
package net.minecraft.tags;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TagKey<T> {
    public final Set<T> values = ConcurrentHashMap.newKeySet();
}
