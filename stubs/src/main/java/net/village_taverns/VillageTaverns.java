// Stand-in for the tavern mod's initializer: its barrel and its five tavern templates.
package net.village_taverns;

import java.util.*;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.*;

public final class VillageTaverns implements ModInitializer {
    /** Size X, Y, Z, then the bartender's barrel X, Y, Z. */
    private static final Map<String, int[]> TEMPLATES = Map.of(
        "village_taverns:village/plains/tavern", new int[]{13, 15, 13, 9, 2, 10},
        "village_taverns:village/desert/tavern", new int[]{12, 12, 12, 5, 2, 3},
        "village_taverns:village/savanna/tavern", new int[]{12, 14, 12, 8, 2, 4},
        "village_taverns:village/snowy/tavern", new int[]{12, 17, 12, 9, 2, 8},
        "village_taverns:village/taiga/tavern", new int[]{13, 13, 13, 10, 2, 4}
    );
    public static final Property FACING = new Property("facing", List.of("down", "up", "north", "south", "west", "east"));
    private static final Block FLOOR = new Block(Identifier.parse("minecraft:spruce_planks"));
    public static Block BARREL;

    @Override
    public void onInitialize() {
        Identifier id = Identifier.parse("village_taverns:barrel");
        BARREL = new Block(id, FACING);
        BuiltInRegistries.BLOCK.put(id, BARREL);
    }

    /** New copies: a floor, the bartender's barrel, another barrel. */
    public static Map<Identifier, StructureTemplate> templates() {
        Map<Identifier, StructureTemplate> templates = new HashMap<>();
        // Minecraft reads templates from .nbt structure files; here each one is built from these
        // numbers as one palette of three blocks.
        TEMPLATES.forEach((id, geometry) -> templates.put(Identifier.parse(id), new StructureTemplate(
                new Vec3i(geometry[0], geometry[1], geometry[2]), List.of(new Palette(new ArrayList<>(List.of(
                        new StructureBlockInfo(new Vec3i(0, 0, 0), FLOOR.defaultBlockState(), null),
                        new StructureBlockInfo(new Vec3i(geometry[3], geometry[4], geometry[5]),
                                BARREL.defaultBlockState().setValue(FACING, "west"), Map.of("LootTable", "village_taverns:bar")),
                        new StructureBlockInfo(new Vec3i(1, 1, 1), BARREL.defaultBlockState(), Map.of()))))))));
        return templates;
    }
}
