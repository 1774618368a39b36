// Stand-in for Fabric Loader's FabricLoader: the loaded mods by id.
package net.fabricmc.loader.api;

import java.util.*;

public final class FabricLoader extends HashMap<String, ModContainer> {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(get(id));
    }
}
