/*
 * Mixin into the tavern mod's villager setup that replaces the result of poiBlockStates() at its
 * start, so the bartender workstation becomes every block state of Alcocraft's keg. The keg is
 * read reflectively from the static KEG field, its state definition is enumerated, and the states
 * are returned as an immutable copy. Because the callback is cancelled at HEAD, the original
 * method body does not run.
 */
package dev.jm.tavernalcocraft.mixin;

import java.util.Collection;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.village_taverns.TavernVillagers", remap = false)
public abstract class TavernPoiMixin {
	@Inject(method = "poiBlockStates()Ljava/util/Set;", at = @At("HEAD"), cancellable = true, remap = false)
	private static void tavernAlcocraft$useAlcocraftKeg(CallbackInfoReturnable<Set<?>> cir) {
		try {
			Object keg = Class.forName("net.hadrus.alcocraft.fabric.AlcoCraftFabric").getField("KEG").get(null);
			if (keg == null) {
				throw new IllegalStateException("Alcocraft's KEG is null");
			}

			Object stateDefinition = keg.getClass().getMethod("getStateDefinition").invoke(keg);
			Object possibleStates = stateDefinition.getClass().getMethod("getPossibleStates").invoke(stateDefinition);
			if (!(possibleStates instanceof Collection<?> states) || states.isEmpty()) {
				throw new IllegalStateException("Alcocraft's KEG has no possible blockstates");
			}

			cir.setReturnValue(Set.copyOf(states));
			System.out.println("[Tavern Alcocraft Compat] Bartender POI now uses Alcocraft spruce keg (" + states.size() + " states)");
		} catch (ReflectiveOperationException | IllegalStateException ex) {
			// Any reflective or missing-keg failure is rethrown unchecked, so the call fails
			// instead of returning the original states.
			throw new IllegalStateException("[Tavern Alcocraft Compat] Could not redirect bartender workstation", ex);
		}
	}
}
