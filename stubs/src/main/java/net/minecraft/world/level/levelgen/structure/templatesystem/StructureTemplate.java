// Stand-in for Minecraft's StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A palette caches each block's entries on first lookup; block nbt is a plain map here.
 */
public record StructureTemplate(Vec3i getSize, List<Palette> palettes) {
    public record Palette(List<StructureBlockInfo> blocks, Map<Block, List<StructureBlockInfo>> cache) {
        public Palette(List<StructureBlockInfo> blocks) {
            this(blocks, new HashMap<>());
        }

        /** One block's entries, cached. */
        public List<StructureBlockInfo> blocks(Block block) {
            return cache.computeIfAbsent(block, wanted -> blocks.stream().filter(info -> info.state().getBlock() == wanted).toList());
        }
    }

    public record StructureBlockInfo(Vec3i pos, BlockState state, Map<String, Object> nbt) {
    }
}
