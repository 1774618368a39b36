// Stand-in host: Fabric Loader and a dedicated server, as far as this mod needs them.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.*;
import net.hadrus.alcocraft.fabric.AlcoCraftFabric;
import net.minecraft.server.MinecraftServer;
import net.village_taverns.VillageTaverns;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Host {
    public static MinecraftServer server;
    public static Set<?> workstation;
    private static ClassLoader transformingLoader;

    /** Loads the mods and starts a server, once, as Mixin starts once. */
    public static synchronized void main(String... args) throws Exception {
        if (server != null) return;
        Path root = Path.of(Host.class.getResource("/fabric.mod.json").toURI()).getParent();
        JsonObject mod = new JsonParser().parse(Files.readString(root.resolve("fabric.mod.json"))).getAsJsonObject();
        FabricLoader.getInstance().put(mod.get("id").getAsString(), new ModContainer(root));

        MixinBootstrap.init();
        mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        // Defines the classes that Mixin changed; the parent keeps the rest.
        transformingLoader = new ClassLoader(Host.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in == null ? null : in.readAllBytes();
                    byte[] transformed = bytes == null ? null : transformer.transformClassBytes(name, name, bytes);
                    // Only classes loaded through this loader get mixins, and poiBlockStates is
                    // what uses it; Fabric's Knot loader transforms every class it loads.
                    return transformed == bytes ? super.loadClass(name, resolve) : defineClass(name, transformed, 0, transformed.length);
                } catch (IOException ex) {
                    throw new ClassNotFoundException(name, ex);
                }
            }
        };

        // This host always initializes the tavern mod, then Alcocraft, then this mod's
        // entrypoints; Fabric Loader does not promise an order between mods.
        new VillageTaverns().onInitialize();
        new AlcoCraftFabric().onInitialize();
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }

        // Registered packs are always enabled.
        for (var pack : ResourceLoader.BUILTIN_PACKS.entrySet()) {
            // Only lists each pack file; no resource manager reads them, unlike a real server
            // loading data packs.
            try (Stream<Path> files = Files.walk(pack.getValue().root()).filter(Files::isRegularFile)) {
                files.forEach(file -> System.out.println("[Host] World pack " + pack.getKey() + ": " + pack.getValue().root().relativize(file)));
            }
        }
        server = new MinecraftServer();
        server.getStructureManager().putAll(VillageTaverns.templates());
        server.levels.forEach(level -> ServerLevelEvents.LOAD.invoke(server, level));
        workstation = poiBlockStates();
        System.out.println("[Host] Bartender workstation: " + workstation);
    }

    /** Through Mixin's copy of TavernVillagers. */
    public static Set<?> poiBlockStates() throws ReflectiveOperationException {
        return (Set<?>) transformingLoader.loadClass("net.village_taverns.TavernVillagers").getMethod("poiBlockStates").invoke(null);
    }
}
