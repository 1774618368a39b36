// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Gets templates from its server; the dimension is only a string here.
 */
public record ServerLevel(MinecraftServer server, String dimension) {
    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }
}
