/*
 * Checks the state left after TestHost's boot: one mod loaded, named wolvcraft entries equal to
 * the holders the mod's code uses, exact counts of the mod's entries in several registries, the
 * attachment type, the creative tab, and the morph bridge in no-op mode.
 */
package com.zenratra.neoforge121;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zenratra.TestHost;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.registry.ZenratraCreativeTabs;
import com.zenratra.common.registry.ZenratraEntities;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Job 1: the launcher's boot leaves the mod's registries in place and the morph bridge a no-op without the morph mod. */
class ModBootTest {

    /**
     * Counts only keys in the wolvcraft namespace, so vanilla and other mods' entries never change
     * the totals below.
     */
    private static long mine(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("wolvcraft")).count();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("wolvcraft", path);
    }

    @Test
    void modLoaded() {
        assertEquals(1, TestHost.HOST.mods.size());   // found by its neoforge.mods.toml and constructed
        // The registry lookup by id must return the same object the mod's holder refers to; the
        // same check is made for the den block and the creative tab.
        assertEquals(ZenratraEntities.PACK_WOLF.get(), BuiltInRegistries.ENTITY_TYPE.get(id("pack_wolf")));
        assertEquals(ZenratraBlocks.DEN.get(), BuiltInRegistries.BLOCK.get(id("den")));
        assertTrue(BuiltInRegistries.BLOCK.getOptional(id("boundary_stone")).isPresent());
        for (String item : new String[] {"den", "boundary_stone", "pack_wolf_spawn_egg", "wolf_tooth", "alpha_fang",
            "memoire_des_anciens"}) {
            assertTrue(BuiltInRegistries.ITEM.getOptional(id(item)).isPresent(), item);
        }
        // These counts are exact, so adding or removing one of the mod's block entity types,
        // triggers, sounds or particle types changes what this test expects.
        assertEquals(2, mine(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(id("pack_player_data")).isPresent());
        assertEquals(23, mine(BuiltInRegistries.TRIGGER_TYPES));
        assertEquals(11, mine(BuiltInRegistries.SOUND_EVENT));
        assertEquals(3, mine(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(ZenratraCreativeTabs.MAIN.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")));
        assertTrue(MorphBridges.isNoOp());
    }
}
