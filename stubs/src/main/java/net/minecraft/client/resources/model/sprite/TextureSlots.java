// Stand-in of Minecraft 26.1's TextureSlots: slot names resolved to materials, the missing texture
// where a slot is unset.
package net.minecraft.client.resources.model.sprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.resources.Identifier;

public record TextureSlots(Map<String, Material> materials) {
    private static final Material MISSING = new Material(Identifier.parse("minecraft:missingno"), false);

    public Material getMaterial(String name) {
        return materials.getOrDefault(name, MISSING);
    }

    public record Data(Map<String, Material> values) {
        public static class Builder {
            private final Map<String, Material> values = new HashMap<>();

            public Builder addTexture(String name, Material material) {
                values.put(name, material);
                return this;
            }

            public Data build() {
                return new Data(Map.copyOf(values));
            }
        }
    }

    /** Layers added first win over those added after them. */
    public static class Resolver {
        private final List<Data> layers = new ArrayList<>();

        public Resolver addLast(Data data) {
            layers.add(data);
            return this;
        }

        /**
         * The name goes unused here; Minecraft's resolver uses it when reporting slots it could
         * not resolve.
         */
        public TextureSlots resolve(ModelDebugName name) {
            Map<String, Material> resolved = new HashMap<>();
            layers.forEach(layer -> layer.values().forEach(resolved::putIfAbsent));
            return new TextureSlots(resolved);
        }
    }
}
