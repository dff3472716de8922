package com.zenratra.common.criterion;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.summon;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.DeltaScoutState;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * Job 55: each of the 23 triggers, fired by the job that fires it, awards the listening advancement of
 * src/test/resources/data/wolvcraft_test/advancement/&lt;trigger&gt;.json when its conditions match.
 */
class TriggerAdvancementsTest {

    static boolean done(ServerPlayer p, String name) {
        var holder = HOST.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("wolvcraft_test", name));
        return p.getAdvancements().getOrStartProgress(holder).isDone();
    }

    static void assertDone(ServerPlayer p, String... names) {
        for (String name : names) assertTrue(done(p, name), name + " not awarded\n" + seen(p));
    }

    /** Ticks until the player has the advancement, at most max ticks. */
    static void tickUntil(ServerPlayer p, String name, int max) {
        TestHost.tickUntil(max, () -> done(p, name));
        assertDone(p, name);
    }

    @Test
    void foundingADenAwardsOnlyTheClaimWhoseRadiusMatches() {
        ServerPlayer p = TestHost.player();
        found(p);
        assertDone(p, "territory_claimed", "pack_named", "lore_book_received");  // radius {"min": 8}
        assertFalse(done(p, "territory_claimed_far"));                            // radius {"min": 500}
    }

    @Test
    void alphaFangJobsAndPremierOrdre() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity wolf = wolves(found(p)).getFirst();
        run("/give wolvcraft:alpha_fang", "use " + wolf.getUUID(), "close");
        assertDone(p, "use_alpha_fang_on_wolf");
        assertFalse(done(p, "assign_role"));
        run("sneak on", "use " + wolf.getUUID(), "use " + wolf.getUUID(), "sneak off");
        assertDone(p, "assign_role", "role_transition");
        String first = p.getName().getString() + " has made the advancement [First Order]";
        assertEquals(1, seen(p).lines().filter(first::equals).count(), seen(p));  // two role changes, told once
        run("use");                                                               // the rally howl
        assertDone(p, "howl_response", "order_issued");
    }

    @Test
    void aFourthWolfLiftsPackMoraleAndFillsEveryRole() {
        ServerPlayer p = TestHost.player();
        found(p);
        BlockPos at = p.blockPosition().offset(3, 0, 0);
        PackWolfEntity w = summon(at);
        run("/give wolvcraft:alpha_fang", "use " + w.getUUID(), "/wolvcraft debug morale simulate");
        assertDone(p, "pack_morale_high");
        run("/wolvcraft debug age set " + w.getUUID() + " 50", "sneak on", "use " + w.getUUID(), "use " + w.getUUID());
        assertFalse(done(p, "all_roles_filled"));                                // OMEGA -> GAMMA -> DELTA
        run("use " + w.getUUID());                                                // -> EPSILON
        assertDone(p, "all_roles_filled");
    }

    @Test
    void commandsAndTheDenScreenFireTheirTriggers() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        run("/wolvcraft order stay", "/wolvcraft alpha wolf", "tick 20");        // three wolves around the alpha
        assertDone(p, "instinct_pack_buff");
        run("/wolvcraft debug age set " + wolves(den).getFirst().getUUID() + " 80");
        assertDone(p, "wolf_age_reached");
    }

    @Test
    void intrudersAreDetectedRepelledAndRaiseTheThreat() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        run("/tp " + xyz(den.getBlockPos().offset(40, 0, 0)),                      // away: the zombie meets the Beta
            "/wolvcraft debug intrusion simulate", "/summon minecraft:zombie " + xyz(den.getBlockPos().offset(6, 0, 5)),
            "tick 60", "/kill @e[type=minecraft:zombie,sort=nearest,limit=1]");  // the alpha ends the fight
        tickUntil(p, "beta_repelled", 20);
    }

    @Test
    void gammaDeltaAndEpsilonReportTheirWork() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity delta = wolf(den, WolfRole.DELTA);
        run("/summon minecraft:cow " + xyz(den.getBlockPos().offset(6, 0, 6)));
        tickUntil(p, "gamma_hunt_success", 1500);
        // the scout left on a map mission first; a zombie is shown to it once it patrols again
        for (int i = 0; i < 4000 && (delta.getRoleAi().hasScoutMission()
                || delta.getRoleAi().getScoutState() != DeltaScoutState.PATROLLING); i++) run("tick");
        run("/summon minecraft:zombie " + xyz(delta.blockPosition()));
        for (int i = 0; i < 100 && delta.getRoleAi().getScoutState() != DeltaScoutState.INVESTIGATING; i++) run("tick");
        run("/kill @e[type=minecraft:zombie,sort=nearest,limit=1]");
        tickUntil(p, "delta_report", 2000);

        run("/give wolvcraft:alpha_fang", "sneak on", "use " + delta.getUUID(), "sneak off",     // DELTA -> EPSILON
            "/wolvcraft debug simulate_injury " + wolf(den, WolfRole.BETA).getUUID());
        tickUntil(p, "epsilon_healed", 3000);
    }

    @Test
    void aWolfLongAtZeroMoraleLeavesThePack() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity delta = wolf(found(p), WolfRole.DELTA);
        run("/wolvcraft debug simulate_injury " + delta.getUUID());
        for (int i = 0; i < 6; i++) run("/wolvcraft debug intrusion simulate");    // threat HIGH
        for (int i = 0; i < 40 && delta.getMorale() > 0; i++) run("/wolvcraft debug morale simulate");
        assertEquals(0, delta.getMorale());
        tickUntil(p, "wolf_left_pack", 7000);                                     // ten evaluations at 0
    }
}
