// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block getBlock, Map<Property, Object> values) {
    public Collection<Property> getProperties() {
        return values.keySet();
    }

    public Object getValue(Property property) {
        return values.get(property);
    }

    public BlockState setValue(Property property, Object value) {
        if (!values.containsKey(property) || !property.values().contains(value)) {
            throw new IllegalArgumentException(property + "=" + value + " on " + getBlock);
        }
        // Builds a new record each call, equal by value, unlike Minecraft, which returns one
        // shared instance per state.
        return with(property, value);
    }

    public BlockState with(Property property, Object value) {
        Map<Property, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(getBlock, changed);
    }
}
