// Stand-in for Alcocraft's initializer.
package net.hadrus.alcocraft.fabric;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Registers one block, a keg with a four-value facing property.
 */
public final class AlcoCraftFabric implements ModInitializer {
    public static Block KEG;

    @Override
    public void onInitialize() {
        Identifier id = Identifier.parse("alcocraft:spruce_keg");
        KEG = new Block(id, new Property("facing", List.of("north", "east", "south", "west")));
        BuiltInRegistries.BLOCK.put(id, KEG);
    }
}
