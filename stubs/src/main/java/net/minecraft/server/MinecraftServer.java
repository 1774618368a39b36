// Stand-in for Minecraft's dedicated server.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer {
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    /**
     * Levels exist from construction here; Minecraft creates them while starting up.
     */
    public final List<ServerLevel> levels = List.of(
            new ServerLevel(this, "overworld"), new ServerLevel(this, "the_nether"), new ServerLevel(this, "the_end"));

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }
}
