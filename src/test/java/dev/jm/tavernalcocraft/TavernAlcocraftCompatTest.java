/*
 * Starts the host once, then checks this mod's effects: an always-enabled pack with a barrel
 * recipe override, a startup failure when that pack folder is absent, and a level-load patch. The
 * patch swaps each tavern's bartender barrel (entry 1 of palette 0) for a west-facing keg and
 * leaves any template of another shape alone. A further check wants a bartender workstation made
 * of every keg state. The helpers read palette 0's live block list, so edits to it change the
 * template. Tests share statics: the loader's mod map, the pack map, Host.server and
 * AlcoCraftFabric.KEG.
 */
package dev.jm.tavernalcocraft;

import static net.village_taverns.VillageTaverns.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import dev.jm.tavernalcocraft.patch.TavernRuntimePatch;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.*;
import net.hadrus.alcocraft.fabric.AlcoCraftFabric;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.*;
import org.junit.jupiter.api.*;
import standin.Host;

class TavernAlcocraftCompatTest {
    static final Identifier PLAINS = Identifier.parse("village_taverns:village/plains/tavern");

    @BeforeAll
    static void start() throws Exception {
        // Host.main returns at once when a server already exists, so all tests share one startup
        // and one Mixin setup.
        Host.main();
    }

    @Test
    void packIsRegisteredAlwaysEnabled() {
        ResourceLoader.Pack pack = ResourceLoader.BUILTIN_PACKS.get(Identifier.parse("tavern_alcocraft_compat:no_legacy_barrel"));
        assertEquals(PackActivationType.ALWAYS_ENABLED, pack.activationType());
        // Registration resolves the pack root as resourcepacks/no_legacy_barrel under the mod
        // folder, so the override recipe must sit at this path inside it.
        assertTrue(Files.isRegularFile(pack.root().resolve("data/village_taverns/recipe/barrel.json")));
    }

    @Test
    void containerWithoutPackStopsStartup() {
        // Points this mod's id at a folder that does not exist, so no resourcepacks directory can
        // be found for the bootstrap.
        FabricLoader.getInstance().put("tavern_alcocraft_compat", new ModContainer(Path.of("no_such_mod")));
        Exception ex = assertThrows(IllegalStateException.class, () -> new RecipePackBootstrap().onInitialize());
        assertTrue(ex.getMessage().startsWith("Failed to register built-in recipe override pack"));
    }

    @Test
    void levelLoadSwapsEachBartenderBarrelForKeg() {
        templates().forEach((id, shipped) -> {
            List<StructureBlockInfo> blocks = new ArrayList<>(blocks(shipped));
            // Only entry 1, the bartender barrel, changes: it keeps the same position and NBT and
            // becomes a west-facing keg.
            blocks.set(1, new StructureBlockInfo(blocks.get(1).pos(), keg("west"), blocks.get(1).nbt()));
            assertEquals(blocks, blocks(Host.server.getStructureManager().get(id).get()));
        });
    }

    @Test
    void patchLeavesMismatchedTemplatesUnchanged() throws Exception {
        StructureTemplate template = templates().get(PLAINS);
        List<StructureBlockInfo> blocks = blocks(template);
        // A Z of 13 becomes 12. Both new templates share the original's list, so any edit by patch
        // would show in blocks.
        assertUnchanged(new StructureTemplate(new Vec3i(13, 15, 12), template.palettes()), blocks);
        assertUnchanged(new StructureTemplate(template.getSize(), List.of(new Palette(blocks), new Palette(blocks))), blocks);
        // The live list now holds the bartender barrel twice, in four entries.
        blocks.add(blocks.get(1));
        assertUnchanged(template, blocks);
        // remove(3) runs before set and drops the copy. Index 1 becomes an already-placed west keg
        // without NBT at the barrel's (9, 2, 10).
        blocks.set(1, new StructureBlockInfo(blocks.remove(3).pos(), keg("west"), null));
        assertUnchanged(template, blocks);
    }

    @Test
    void loadSkipsFailingTemplatesAndPatchesTheRest() {
        MinecraftServer server = new MinecraftServer();
        Map<Identifier, StructureTemplate> templates = server.getStructureManager();
        templates.putAll(templates());
        // There is no desert template, and plains' index 1 becomes a barrel facing up. The test
        // expects plains kept and the other three patched.
        templates.remove(Identifier.parse("village_taverns:village/desert/tavern"));
        List<StructureBlockInfo> plains = blocks(templates.get(PLAINS));
        plains.set(1, new StructureBlockInfo(plains.get(1).pos(), BARREL.defaultBlockState().setValue(FACING, "up"), null));
        Palette taiga = templates.get(Identifier.parse("village_taverns:village/taiga/tavern")).palettes().get(0);
        // This call fills the palette's block cache, so the patch must update that cache as well
        // as the list for the later count of 1.
        assertEquals(2, taiga.blocks(BARREL).size());
        ServerLevelEvents.LOAD.invoke(server, server.levels.get(0));
        assertEquals(1, taiga.blocks(BARREL).size());
        // Removing plains leaves savanna, snowy and taiga for the loop below.
        assertEquals(BARREL, blocks(templates.remove(PLAINS)).get(1).state().getBlock());
        templates.values().forEach(template -> assertEquals(keg("west"), blocks(template).get(1).state()));
    }

    @Test
    void bartenderWorkstationIsEveryKegStateAndNeedsTheKeg() {
        // Host read this through the mixin-changed TavernVillagers, whose unchanged body returns
        // barrel states.
        assertEquals(Set.copyOf(AlcoCraftFabric.KEG.getStateDefinition().getPossibleStates()), Host.workstation);
        var keg = AlcoCraftFabric.KEG;
        AlcoCraftFabric.KEG = null;
        // Method.invoke wraps the redirect's failure, hence getCause. KEG is restored before that
        // check.
        Exception ex = assertThrows(Exception.class, Host::poiBlockStates);
        AlcoCraftFabric.KEG = keg;
        assertTrue(ex.getCause().getMessage().contains("Could not redirect bartender workstation"));
    }

    /**
     * Takes a snapshot first, so any change patch makes in place to the list fails the comparison.
     */
    static void assertUnchanged(StructureTemplate template, List<StructureBlockInfo> blocks) throws Exception {
        List<StructureBlockInfo> before = List.copyOf(blocks);
        assertFalse(TavernRuntimePatch.patch(PLAINS.toString(), template));
        assertEquals(before, blocks);
    }

    static List<StructureBlockInfo> blocks(StructureTemplate template) {
        return template.palettes().get(0).blocks();
    }

    static BlockState keg(String facing) {
        BlockState state = AlcoCraftFabric.KEG.defaultBlockState();
        // Sets the keg's first property to facing. setValue rejects names outside north, east,
        // south and west.
        return state.setValue(state.getProperties().iterator().next(), facing);
    }
}
