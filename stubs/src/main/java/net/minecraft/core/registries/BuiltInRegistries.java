// Stand-in for Minecraft's BuiltInRegistries: blocks alone.
package net.minecraft.core.registries;

import java.util.HashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();

    public static class Registry<T> extends HashMap<Identifier, T> {
        public T getValue(Identifier id) {
            // Unknown ids give null here; Minecraft's block registry gives air.
            return get(id);
        }
    }
}
