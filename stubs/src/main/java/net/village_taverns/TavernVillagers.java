// Stand-in for the tavern mod's TavernVillagers.
package net.village_taverns;

import java.util.Set;

public final class TavernVillagers {
    public static Set<?> poiBlockStates() {
        return Set.copyOf(VillageTaverns.BARREL.getStateDefinition().getPossibleStates());
    }
}
