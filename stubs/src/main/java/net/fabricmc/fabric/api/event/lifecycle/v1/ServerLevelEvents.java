// Stand-in for Fabric API's ServerLevelEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents extends ArrayList<BiConsumer<MinecraftServer, ServerLevel>> {
    public static final ServerLevelEvents LOAD = new ServerLevelEvents();

    public void register(BiConsumer<MinecraftServer, ServerLevel> callback) {
        add(callback);
    }

    /**
     * Calls callbacks in order directly; Fabric API's events go through invoker() instead.
     */
    public void invoke(MinecraftServer server, ServerLevel level) {
        forEach(callback -> callback.accept(server, level));
    }
}
