/*
 * Swaps the single barrel at a fixed spot in each known tavern template for an Alcocraft spruce
 * keg facing the same way, editing the loaded template in place through reflection. TARGETS maps
 * each template id to six numbers: the expected size x, y, z, then the barrel's x, y, z inside the
 * template. patch checks, in order, that the size matches, that both blocks resolve, that there is
 * exactly one palette, and that exactly one entry sits at the spot and is a barrel. Any mismatch
 * returns false before anything is changed.
 */
package dev.jm.tavernalcocraft.patch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TavernRuntimePatch {
    private TavernRuntimePatch() {
    }

    private static final Map<String, int[]> TARGETS = Map.of(
        "village_taverns:village/plains/tavern", new int[]{13, 15, 13, 9, 2, 10},
        "village_taverns:village/desert/tavern", new int[]{12, 12, 12, 5, 2, 3},
        "village_taverns:village/savanna/tavern", new int[]{12, 14, 12, 8, 2, 4},
        "village_taverns:village/snowy/tavern", new int[]{12, 17, 12, 9, 2, 8},
        "village_taverns:village/taiga/tavern", new int[]{13, 13, 13, 10, 2, 4}
    );

    public static boolean isTarget(String idString) {
        return TARGETS.containsKey(idString);
    }

    public static Set<String> targetIds() {
        return TARGETS.keySet();
    }

    public static boolean patch(String idString, Object structureObject) throws ReflectiveOperationException {
        int[] geometry = TARGETS.get(idString);
        if (geometry == null || structureObject == null) return false;
        Class<?> structureClass = structureObject.getClass();
        Object size = structureClass.getMethod("getSize").invoke(structureObject);
        // For the plains tavern, the template must measure 13 by 15 by 13, and the barrel is then
        // looked for at (9, 2, 10).
        if (axis(size, "getX") != geometry[0] || axis(size, "getY") != geometry[1] || axis(size, "getZ") != geometry[2]) return false;

        Object blockRegistry = Class.forName("net.minecraft.core.registries.BuiltInRegistries")
            .getField("BLOCK").get(null);
        Class<?> identifierClass = Class.forName("net.minecraft.resources.Identifier");
        Method parse = identifierClass.getMethod("parse", String.class);
        Method getValue = blockRegistry.getClass().getMethod("getValue", identifierClass);
        Object barrel = getValue.invoke(blockRegistry, parse.invoke(null, "village_taverns:barrel"));
        Object keg = getValue.invoke(blockRegistry, parse.invoke(null, "alcocraft:spruce_keg"));
        if (barrel == null || keg == null) return false;

        Field palettesField = structureClass.getDeclaredField("palettes");
        palettesField.setAccessible(true);
        @SuppressWarnings("unchecked") List<Object> palettes = (List<Object>) palettesField.get(structureObject);
        // Only the first palette is edited below, so templates with more than one palette are
        // skipped.
        if (palettes.size() != 1) return false;
        Object palette = palettes.get(0);
        @SuppressWarnings("unchecked") List<Object> blocks = (List<Object>) palette.getClass().getMethod("blocks").invoke(palette);

        int found = -1;
        Object foundInfo = null;
        Object foundState = null;
        for (int i = 0; i < blocks.size(); i++) {
            Object info = blocks.get(i);
            Object pos = info.getClass().getMethod("pos").invoke(info);
            if (axis(pos, "getX") == geometry[3] && axis(pos, "getY") == geometry[4]
                && axis(pos, "getZ") == geometry[5]) {
                Object state = info.getClass().getMethod("state").invoke(info);
                Object block = state.getClass().getMethod("getBlock").invoke(state);
                // A different block at the target spot means the layout is not the expected one,
                // so nothing is changed.
                if (block != barrel) return false;
                // A second entry at the same position is treated as ambiguous and also aborts.
                if (found >= 0) return false;
                found = i;
                foundInfo = info;
                foundState = state;
            }
        }
        if (found < 0) return false;

        Object facing = findProperty(foundState, "facing");
        if (facing == null) return false;
        // The barrel's facing value is carried over so that the keg keeps the barrel's
        // orientation.
        Object oldValue = getPropertyValue(foundState, facing);
        if (oldValue == null) return false;
        Object newState = keg.getClass().getMethod("defaultBlockState").invoke(keg);
        Object newFacing = findProperty(newState, "facing");
        if (newFacing == null) throw new IllegalStateException("Alcocraft keg has no facing property");
        Method setValue = null;
        for (Method method : newState.getClass().getMethods()) {
            if (method.getName().equals("setValue") && method.getParameterCount() == 2) {
                setValue = method;
                break;
            }
        }
        if (setValue == null) return false;
        newState = setValue.invoke(newState, newFacing, oldValue);

        Class<?> infoClass = foundInfo.getClass();
        Object pos = infoClass.getMethod("pos").invoke(foundInfo);
        Object nbt = infoClass.getMethod("nbt").invoke(foundInfo);
        // The new entry keeps the original position and NBT with the keg state, and it goes back
        // at the same index so the list order stays the same.
        Object replacement = infoClass.getDeclaredConstructors()[0].newInstance(pos, newState, nbt);
        blocks.set(found, replacement);

        // The palette's cache is cleared so that lookups made before the edit are not reused.
        Field cacheField = palette.getClass().getDeclaredField("cache");
        cacheField.setAccessible(true);
        ((Map<?, ?>) cacheField.get(palette)).clear();
        return true;
    }

    private static Object findProperty(Object state, String wanted) throws ReflectiveOperationException {
        // Returns the first property whose getName equals wanted, or null if there is none; patch
        // treats null as a mismatch for the barrel and as an error for the keg.
        for (Object property : (Collection<?>) state.getClass().getMethod("getProperties").invoke(state)) {
            if (wanted.equals(property.getClass().getMethod("getName").invoke(property))) return property;
        }
        return null;
    }

    /**
     * The getValue overload is chosen by checking that its one parameter accepts this property. If
     * none does, NoSuchMethodException is thrown and patch passes it on to its caller.
     */
    private static Object getPropertyValue(Object state, Object property) throws ReflectiveOperationException {
        for (Method method : state.getClass().getMethods()) {
            if (method.getName().equals("getValue") && method.getParameterCount() == 1 &&
                    method.getParameterTypes()[0].isInstance(property)) {
                return method.invoke(state, property);
            }
        }
        throw new NoSuchMethodException("Block state has no getValue(Property) method for " + property);
    }

    /**
     * The coordinate comes back boxed from the reflective call and is narrowed to int through
     * Number.
     */
    private static int axis(Object vector, String method) throws ReflectiveOperationException {
        return ((Number) vector.getClass().getMethod(method).invoke(vector)).intValue();
    }
}
