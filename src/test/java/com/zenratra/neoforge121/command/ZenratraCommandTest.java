/*
 * Runs /wolvcraft commands as a player who has founded a den, and checks both the text sent back
 * through seen and the state the commands change: debug mode, morale, age, hunt state, injury,
 * threat, alpha mode, morph sync, boundary stones, the den screen and an admin dissolve. Most
 * tests batch several commands in one run, then search the joined output with contains, so each
 * assertion checks that a reply is present but not where it falls. endsWith is used where the last
 * command's reply must close the output. The final test runs three commands without a pack and
 * compares the whole output.
 */
package com.zenratra.neoforge121.command;

import static com.zenratra.TestHost.data;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.packName;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.territory;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.orderWaitPasses;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.system.ai.GammaHuntState;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;
import com.zenratra.neoforge121.glue.client.gui.DenManagementScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/** Jobs 9-18: the /wolvcraft paths, run by a player who founded a den (op level 4); order rules and cancel: AlphaOrderJobsTest, territory show: ClientJobsTest. */
class ZenratraCommandTest {

    @Test
    void job9DebugSystemsAndAlphaDebug() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/wolvcraft debug", "/wolvcraft debug pack", "/wolvcraft debug alpha", "/wolvcraft howl",
            "/wolvcraft debug orders", "/wolvcraft debug instincts", "/wolvcraft debug morph");
        String s = seen(p);
        assertTrue(ZenratraDebug.isDebugMode());
        // Each expected string spans a line break, so it checks two consecutive lines of one
        // reply.
        assertTrue(s.contains("Debug activé pour le système : all\nPack + Den + Territory + AI actifs (debug_mode=true)"), s);
        assertTrue(s.contains("PackWolfEntity, PackPlayerData, AlphaFang — actifs"), s);
        assertTrue(s.contains("— Alpha status —\nMode: HUMAN"), s);
        assertTrue(s.contains("GATHER start="), s);
        assertTrue(s.contains("All alpha instincts are forced on for 10 seconds."), s);
        assertTrue(s.contains("No morph mod: the morph bridge does nothing."), s);
    }

    @Test
    void job10DebugEntityDumpsTheWolf() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity wolf = wolves(den).getFirst();
        run("/wolvcraft debug entity " + wolf.getUUID(), "/wolvcraft debug wolf @s");
        String s = seen(p);
        assertTrue(s.contains("══ PackWolf Debug ══\nNom: " + wolf.getWolfName()), s);
        assertTrue(s.contains("Rôle: " + wolf.getRole()), s);
        assertTrue(s.contains("Goals (registered) :"), s);
        // @s selects the player, not a pack wolf, so the last reply must be the refusal.
        assertTrue(s.endsWith("Cible non valide : ce n'est pas un PackWolf."), s);
    }

    @Test
    void job11DebugSimulations() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        // Age 10 puts the gamma at the PUP stage, as its reply states, yet simulate_hunt must
        // still leave it in SEARCHING.
        run("/wolvcraft debug morale simulate", "/wolvcraft debug morale reset",
            "/wolvcraft debug age set " + gamma.getUUID() + " 10",
            "/wolvcraft debug simulate_hunt",
            "/wolvcraft debug simulate_injury " + gamma.getUUID(),
            "/wolvcraft debug intrusion simulate");
        String s = seen(p);
        assertTrue(s.contains("Morale simulation: 3 wolves"), s);
        // The reset runs after the simulation, so every wolf must end at exactly 50.
        assertTrue(wolves(den).stream().allMatch(w -> w.getMorale() == 50), "morale reset to 50");
        assertTrue(s.contains("Age set to 10 (stage PUP)"), s);
        assertEquals(GammaHuntState.SEARCHING, gamma.getRoleAi().getHuntState());
        assertTrue(gamma.isInjured());
        // A simulated injury sets health to 30% of max, e.g. 6 with a max of 20, within 0.01.
        assertEquals(gamma.getMaxHealth() * 0.3F, gamma.getHealth(), 0.01);
        var entry = territory(den);
        // One simulated intrusion must count one intruder and give threat level LOW.
        assertEquals(1, entry.intruderCount());
        assertEquals(ThreatLevel.LOW, entry.threatLevel());
        assertTrue(s.contains("Intrusion simulée injectée dans " + packName(den) + "."), s);
    }

    @Test
    void job12DebugListings() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity d = found(p);
        BlockPos den = d.getBlockPos();
        // look aims at the den block's centre at height 64.5 before the den debug command, as
        // lookAt does in the gamma hunt test.
        run("/wolvcraft debug roles", "/wolvcraft debug player",
            "look " + (den.getX() + 0.5) + " 64.5 " + (den.getZ() + 0.5), "/wolvcraft debug den",
            "/wolvcraft debug territory", "/wolvcraft debug conflicts");
        String s = seen(p);
        assertTrue(s.contains("— Pack Role Status —\n1. "), s);
        assertTrue(s.contains("\n3. "), s);
        assertTrue(s.contains("PackId: " + data(p).getPackId()), s);
        assertTrue(s.contains("Propriétaire : " + p.getName().getString()), s);
        // The three founding wolves against a limit of 8.
        assertTrue(s.contains("Loups enregistrés : 3/8"), s);
        assertTrue(s.contains("Nom de meute : " + packName(d) + "\n"), s);
        assertTrue(s.contains("• " + packName(d) + " centre: "), s);
        assertTrue(s.contains("— Territoire debug —"), s);
        assertTrue(s.contains("Pierres : 0/8 | Biome : PLAINS"), s);
        assertTrue(s.contains("[ZENRATRA DEBUG] "), s);
    }

    @Test
    void job13AlphaStatusAndMode() {
        ServerPlayer p = TestHost.player();
        found(p);
        // The status command runs one tick after the switch to WOLF mode; the reply is checked as
        // five consecutive lines.
        run("/wolvcraft alpha wolf", "tick", "/wolvcraft alpha status");
        assertEquals(AlphaMode.WOLF, data(p).getAlphaMode());
        assertTrue(seen(p).contains("Mode: WOLF\nMorph sync: false\nSense radius: 32 blocks\nHowl: ready\nOrders: none"), seen(p));
    }

    @Test
    void job14OrdersAndHowl() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/wolvcraft howl");
        assertTrue(seen(p).contains("3 wolves answer your howl."), seen(p));
        orderWaitPasses(p);
        run("/wolvcraft order stay");
        assertTrue(seen(p).endsWith("Order: stay where you are."), seen(p));
    }

    @Test
    void job15MorphSync() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/wolvcraft morph sync on");
        assertTrue(data(p).morphSyncActive());
        assertTrue(seen(p).endsWith("Morph sync on: your shape follows your territory."), seen(p));
        run("/wolvcraft morph sync off");
        assertFalse(data(p).morphSyncActive());
        assertTrue(seen(p).endsWith("Morph sync off."), seen(p));
    }

    @Test
    void job16TerritoryInfoMark() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity d = found(p);
        BlockPos den = d.getBlockPos();
        int r = territory(d).radius();
        // The player is moved r - 1 blocks south of the den, just inside the border; mark must put
        // a boundary stone on that column at the den's height, and info then reports 1 of 8 stones
        // and no threat.
        run("/tp " + den.getX() + " 64 " + (den.getZ() + r - 1), "/wolvcraft territory mark", "/wolvcraft territory info");
        assertEquals(ZenratraBlocks.BOUNDARY_STONE.get(), HOST.level.getBlockState(den.offset(0, 0, r - 1)).getBlock());
        String s = seen(p);
        assertTrue(s.contains("Rayon : " + r + " blocs\nPierres de Marque : 1/8\nNiveau de menace : NONE\nDernière intrusion : jamais"), s);
    }

    @Test
    void job17PackInfoAndList() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // The player is moved 200 blocks away before pack info, and a tick lets the den screen
        // open; close dismisses it before the list is requested.
        run("/tp " + p.getX() + " 64 " + (p.getZ() + 200), "/wolvcraft pack info", "tick");
        assertTrue(HOST.mc.screen instanceof DenManagementScreen, "den screen from afar");
        run("close", "/wolvcraft pack list");
        String s = seen(p);
        for (PackWolfEntity w : wolves(den)) {
            // Each wolf must appear as a numbered line with its role, its name and an F: field;
            // (?s) lets the match span the other lines.
            assertTrue(s.matches("(?s).*\\d\\. " + w.getRole().name() + " " + w.getWolfName() + " F:.*"), s);
        }
    }

    @Test
    void job18AdminAndVersion() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity d = found(p);
        BlockPos den = d.getBlockPos();
        var packId = data(p).getPackId();
        // A random UUID matches no pack, so that dissolve must end with the not-found reply. The
        // real pack id is dissolved afterwards, and one tick later the den block must be air.
        run("/wolvcraft version", "/wolvcraft admin listpacks", "/wolvcraft admin dissolve " + java.util.UUID.randomUUID());
        String s = seen(p);
        assertTrue(s.contains("[Wolvcraft] Version wolvcraft — NeoForge 1.21.1"), s);
        assertTrue(s.contains(packName(d) + " | Owner: " + p.getName().getString() + " | Loups: 3 | Centre: "
            + den.getX() + "," + den.getY() + "," + den.getZ()), s);
        assertTrue(s.endsWith("Meute introuvable."), s);
        run("/wolvcraft admin dissolve " + packId, "tick");
        assertTrue(seen(p).endsWith("Meute dissoute (admin)."), seen(p));
        assertTrue(HOST.level.getBlockState(den).isAir(), "den removed");
    }

    @Test
    void playerWithoutPackIsRefused() {
        ServerPlayer p = TestHost.player();
        run("/wolvcraft territory info", "/wolvcraft debug morale simulate", "/wolvcraft debug simulate_hunt");
        // Without a pack, each command answers only with its own refusal, so the three lines are
        // compared as a whole.
        assertEquals("[Zenratra] Tu n'as pas encore de territoire.\n[Zenratra] No pack.\nNo Gamma in pack.", seen(p));
    }
}
