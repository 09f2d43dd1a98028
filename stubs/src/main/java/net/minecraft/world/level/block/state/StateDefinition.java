// Stand-in of Minecraft 26.1's StateDefinition: the builder that collects a block's properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
        public final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            // Keeps duplicates, while Minecraft rejects a property added twice.
            properties.addAll(Arrays.asList(added));
            return this;
        }
    }
}
