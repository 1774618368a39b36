// Stand-in for Minecraft's StructureTemplateManager: the loaded templates by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;

import net.minecraft.resources.Identifier;

public class StructureTemplateManager extends HashMap<Identifier, StructureTemplate> {
    public Optional<StructureTemplate> get(Identifier id) {
        return Optional.ofNullable(super.get(id));
    }
}
