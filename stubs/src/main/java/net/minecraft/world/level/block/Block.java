// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Builds every property-value combination as a state and takes the first as default, where
 * Minecraft blocks may register another.
 */
public class Block {
    private final Identifier id;
    private final StateDefinition stateDefinition;

    /** Its states: each combination of its property values. */
    public Block(Identifier id, Property... properties) {
        this.id = id;
        List<BlockState> states = List.of(new BlockState(this, Map.of()));
        for (Property property : properties) {
            states = states.stream().flatMap(state -> property.values().stream().map(value -> state.with(property, value))).toList();
        }
        stateDefinition = new StateDefinition(states);
    }

    public StateDefinition getStateDefinition() {
        return stateDefinition;
    }

    public BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().get(0);
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
