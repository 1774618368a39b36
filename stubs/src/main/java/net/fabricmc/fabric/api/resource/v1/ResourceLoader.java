// Stand-in for Fabric API's ResourceLoader: records the packs it accepts.
package net.fabricmc.fabric.api.resource.v1;

import java.nio.file.*;
import java.util.*;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.resources.Identifier;

public final class ResourceLoader {
    public static final Map<Identifier, Pack> BUILTIN_PACKS = new LinkedHashMap<>();

    public static boolean registerBuiltinPack(Identifier id, ModContainer container, PackActivationType activationType) {
        Path root = container.root().resolve("resourcepacks/" + id.path());
        if (!Files.isDirectory(root)) return false;
        // Only records the pack in BUILTIN_PACKS; nothing loads its files, unlike Fabric API.
        BUILTIN_PACKS.put(id, new Pack(root, activationType));
        return true;
    }

    public record Pack(Path root, PackActivationType activationType) {
    }
}
