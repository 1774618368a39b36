// Stand-in for Minecraft's block state Property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record Property(String getName, List<?> values) {
    @Override
    public String toString() {
        return getName;
    }
}
