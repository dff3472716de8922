/*
 * Checks that game state survives a save and reload in two ways. The first test runs the launcher
 * twice in child JVMs on the same temporary folder: the first run builds a pack and quits with a
 * save, the second only reads, and the printed chat lines are compared prefix by prefix. The
 * second test copies one wolf through its save tag inside the shared host, the same way world
 * loading creates an entity and loads it.
 */
package com.zenratra.common;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.launch;
import static com.zenratra.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.entity.PackWolfEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 57: the console's save/quit writes the world under world/ and the next start loads it. */
public class SaveLoadJobsTest {

    @Test
    void packDenStonesWolvesAndPlayerSurviveARestart(@TempDir Path run) throws Exception {
        String wolf = "/wolvcraft debug wolf @e[type=wolvcraft:pack_wolf,limit=1]";
        // First run: found a pack with the den above 0 63 3, mark a stone at 38 64 3, set one
        // wolf's age to 30, switch to wolf mode with a stay order, simulate three intrusions,
        // print the lists and dumps, then quit, which saves.
        List<String> first = launch(run, null, "/give wolvcraft:den", "use 0 63 3",
            "/tp 38 64 3", "/wolvcraft territory mark", "/tp 0 64 0",
            "/wolvcraft debug age set @e[type=wolvcraft:pack_wolf,limit=1] 30", wolf,
            "/wolvcraft alpha wolf", "/wolvcraft order stay",
            "/wolvcraft debug intrusion simulate", "/wolvcraft debug intrusion simulate", "/wolvcraft debug intrusion simulate",
            "/wolvcraft pack list", "look 0.5 64.5 3.5", "/wolvcraft debug den", "/wolvcraft debug territory",
            "/wolvcraft alpha status", "quit");
        // The save message shows the world was written before the second JVM starts on the same
        // folder.
        assertTrue(first.contains("[save] world saved"), String.join("\n", first));
        // Second run: no setup, only reads. Using the stone at 38 64 3 prints how long that border
        // has held.
        List<String> second = launch(run, null, "/wolvcraft pack list", "look 0.5 64.5 3.5", "/wolvcraft debug den",
            "/wolvcraft debug territory", wolf, "/wolvcraft alpha status", "use 38 64 3", "quit");
        String after = String.join("\n", second);

        // members with their names, roles and stats; the den and the territory with its stone and intrusions
        for (String prefix : List.of("[chat] 1. ", "[chat] 2. ", "[chat] 3. ", "[chat] PackId :", "[chat] Propriétaire :",
                "[chat] Nom de meute :", "[chat] Loups enregistrés :", "[chat] •", "[chat] Pierres :", "[chat]   • 38, 64, 3",
                "[chat] Menace : MEDIUM", "[chat] Sense radius:",
                "[chat] Nom: ", "[chat] Rôle: ", "[chat] Force: ")) {
            // Everything from " Faim:" onward is removed on both sides, so only the text before it
            // has to match between the two runs.
            assertEquals(find(first, prefix).replaceAll(" Faim:.*", ""), find(second, prefix).replaceAll(" Faim:.*", ""), after);
        }
        // The age of 30 set before the restart still reads as stage ZETA after loading.
        assertTrue(find(second, "[chat] Rôle: ").endsWith("Stade: ZETA (30)"), after);
        assertTrue(after.contains("Mode: WOLF") && after.contains("Orders: STAY"), after);
        assertTrue(after.contains("Cette frontière tient depuis 0 min."), after);
    }

    /**
     * Force 15 raises the maximum health to 20 + max(0, 15 − 10) = 25, so health 25 is only kept
     * if the loaded wolf already has that higher maximum when its saved health is read.
     */
    @Test
    void aStrongWolfKeepsHealthAboveTwentyWhenLoaded() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity w = TestHost.summon(p.blockPosition().offset(3, 0, 0));
        w.setForce(15);
        // One tick lets the new force raise the maximum before setHealth runs; otherwise
        // LivingEntity.setHealth would cap the value at 20.
        run("tick 1");
        w.setHealth(25);
        // As the world's loading does: a new entity of the type reads what the wolf saved.
        Entity loaded = w.getType().create(HOST.level);
        loaded.load(w.saveWithoutId(new CompoundTag()));
        assertEquals(25, ((PackWolfEntity) loaded).getHealth());
    }

    /**
     * Returns the first line with the prefix. A missing line becomes a text naming the prefix, so
     * a comparison fails with a readable value rather than an exception.
     */
    private static String find(List<String> lines, String prefix) {
        return lines.stream().filter(l -> l.startsWith(prefix)).findFirst().orElse("(no line " + prefix + ")");
    }
}
