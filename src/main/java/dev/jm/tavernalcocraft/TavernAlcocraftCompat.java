/*
 * Hooks each server level load and patches the tavern structure templates held by that level's
 * structure manager, leaving the edit of each template to TavernRuntimePatch. onInitialize only
 * registers the callback, and the work runs whenever a level loads. Each target id from
 * TavernRuntimePatch.targetIds is parsed, looked up and passed to patch. A missing template is
 * logged and skipped, and a failed patch is logged without stopping the loop. Only a failure to
 * reach the manager or its methods ends the whole pass.
 */
package dev.jm.tavernalcocraft;

import dev.jm.tavernalcocraft.patch.TavernRuntimePatch;

import java.lang.reflect.Method;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.minecraft.server.level.ServerLevel;

public final class TavernAlcocraftCompat implements ModInitializer {
    @Override
    public void onInitialize() {
        System.out.println("[Tavern Alcocraft 0.2.8] Fabric initializer registered; installing ServerLevelEvents.LOAD handler");
        ServerLevelEvents.LOAD.register((server, level) -> applyToWorld(level));
    }

    private static void applyToWorld(ServerLevel level) {
        System.out.println("[Tavern Alcocraft 0.2.8] Level LOAD callback received");
        try {
            // Structure manager and identifiers are resolved reflectively.
            Object manager = level.getClass().getMethod("getStructureManager").invoke(level);
            Class<?> identifierClass = Class.forName("net.minecraft.resources.Identifier");
            Method parse = identifierClass.getMethod("parse", String.class);
            Method get = manager.getClass().getMethod("get", identifierClass);

            int count = 0;
            for (String idString : TavernRuntimePatch.targetIds()) {
                Object id = parse.invoke(null, idString);
                @SuppressWarnings("unchecked")
                Optional<Object> templateOpt = (Optional<Object>) get.invoke(manager, id);
                if (templateOpt == null || templateOpt.isEmpty()) {
                    System.err.println("[Tavern Alcocraft 0.2.8] Missing structure resource " + idString);
                    continue;
                }
                try {
                    boolean patched = TavernRuntimePatch.patch(idString, templateOpt.get());
                    // Only templates where patch returned true are counted; a size or block
                    // mismatch is logged as unchanged.
                    if (patched) count++;
                    System.out.println("[Tavern Alcocraft 0.2.8] " + idString + ": " + (patched ? "REPLACED" : "unchanged/no match"));
                } catch (Exception ex) {
                    System.err.println("[Tavern Alcocraft 0.2.8] Could not patch " + idString + ": " + ex);
                    ex.printStackTrace();
                }
            }
            // The 5 here matches the five entries in TavernRuntimePatch's target map.
            System.out.println("[Tavern Alcocraft 0.2.8] Loaded templates patched: " + count + "/5");
        } catch (Exception ex) {
            System.err.println("[Tavern Alcocraft 0.2.8] Failed to access world's structure manager: " + ex);
            ex.printStackTrace();
        }
    }
}
