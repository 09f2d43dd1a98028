// Stand-in of Minecraft 26.1's registries: values under their ids, both ways.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new ConcurrentHashMap<>();
    private final Map<T, Identifier> keys = new ConcurrentHashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public T getValue(Identifier id) {
        // Unknown ids give null; Minecraft's defaulted block registry gives air.
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
