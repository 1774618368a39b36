/*
 * Registers, at mod initialization, a built-in resource pack stored in this mod's own container
 * under the id tavern_alcocraft_compat:no_legacy_barrel, and marks it always enabled. The mod
 * container is looked up first because the registration needs it to find the pack files. A missing
 * container or a refused registration both stop startup with an exception instead of running
 * without the pack.
 */
package dev.jm.tavernalcocraft;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.resources.Identifier;

public final class RecipePackBootstrap implements ModInitializer {
    private static final String MOD_ID = "tavern_alcocraft_compat";
    private static final String PACK_ID = "no_legacy_barrel";

    @Override
    public void onInitialize() {
        ModContainer container = FabricLoader.getInstance()
                .getModContainer(MOD_ID)
                .orElseThrow(() -> new IllegalStateException("Compat mod container not found"));

        boolean registered = ResourceLoader.registerBuiltinPack(
                Identifier.parse(MOD_ID + ":" + PACK_ID),
                container,
                PackActivationType.ALWAYS_ENABLED
        );

        // registerBuiltinPack reports failure through its boolean result rather than by throwing,
        // so the result has to be checked here.
        if (!registered) {
            throw new IllegalStateException(
                    "Failed to register built-in recipe override pack at resourcepacks/" + PACK_ID
            );
        }

        System.out.println("[Tavern Alcocraft 0.2.16] Registered always-enabled built-in recipe override pack: "
                + MOD_ID + ":" + PACK_ID);
    }
}
