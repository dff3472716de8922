/*
 * Drives a simulated server through TestHost to check, within tick limits, that each pack role's
 * goals act in the world: the beta rallies, holds a stay order and fights intruders, the gamma
 * hunts and stalks, the delta investigates and reports, a healer cures, pups play, and young
 * wolves follow a mentor or wander. Each test founds a den for a fresh player and picks wolves by
 * role or recruits new ones. It then alternates commands passed to run with tickUntil polls, whose
 * boolean result the assertions check against the given tick limit. Three helpers serve the polls:
 * runs looks for a running goal, summoned spawns and fetches a mob, and toDen measures distance to
 * the den.
 */
package com.zenratra.common.system.ai;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.assertDone;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.lookAt;
import static com.zenratra.TestHost.recruit;
import static com.zenratra.TestHost.said;
import static com.zenratra.TestHost.tickUntil;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.entity.goal.FollowAlphaGoal;
import com.zenratra.common.entity.goal.PackStayGoal;
import com.zenratra.common.entity.goal.ReturnOnThreatGoal;
import com.zenratra.common.system.PackMoralePlaySystem;
import com.zenratra.common.system.ai.goals.DeltaScoutGoals;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 32-37: each role's goals doing their work in the world within a bounded number of ticks. */
class RoleGoalJobsTest {

    /**
     * Only goals the selector marks as running count, and matching uses isInstance, so a subclass
     * of the requested goal class also matches; a goal that is registered but idle gives false.
     */
    private static boolean runs(Mob mob, Class<? extends Goal> goal) {
        return mob.goalSelector.getAvailableGoals().stream().filter(WrappedGoal::isRunning).anyMatch(g -> goal.isInstance(g.getGoal()));
    }

    /**
     * Any type other than Zombie is summoned as a sheep, so the class passed must be Zombie or
     * Sheep for the lookup to find it; the mob is fetched from a box around pos grown by one
     * block, and getFirst throws if none of that type is there.
     */
    private static <T extends LivingEntity> T summoned(Class<T> type, BlockPos pos) {
        run("/summon " + (type == Zombie.class ? "minecraft:zombie " : "minecraft:sheep ") + xyz(pos));
        return HOST.level.getEntitiesOfClass(type, new AABB(pos).inflate(1)).getFirst();
    }

    /**
     * Measures to the centre of the den block horizontally (offset 0.5) but to its lower face
     * vertically: a wolf level with the den at (den.x + 3.5, den.z + 4.5) is 5 blocks away.
     */
    private static double toDen(PackWolfEntity w) {
        BlockPos den = w.getDenPos();
        return Math.sqrt(w.distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5));
    }

    @Test
    void theRallyHowlBringsThePackThenAThreatSendsItHome() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        // The scout becomes a healer first: a scout's discoveries would stretch the territory out to the alpha.
        run("/give wolvcraft:alpha_fang", "sneak on", "use " + wolf(den, WolfRole.DELTA).getUUID(), "sneak off");

        // The player moves 120 blocks north of the den and does a bare use, which must start the
        // beta's FollowAlphaGoal within 20 ticks.
        run("/tp " + xyz(den.getBlockPos().offset(0, 0, -120)), "use");
        assertTrue(tickUntil(20, () -> runs(beta, FollowAlphaGoal.class)));
        // Three simulated intrusions are queued while the beta is still on its way, yet it must
        // still reach within 4 blocks of the player before ReturnOnThreatGoal is expected.
        run("/wolvcraft debug intrusion simulate", "/wolvcraft debug intrusion simulate", "/wolvcraft debug intrusion simulate");
        assertTrue(tickUntil(600, () -> beta.distanceTo(p) <= 4));

        assertTrue(tickUntil(40, () -> runs(beta, ReturnOnThreatGoal.class)));
        // Home means within 60% of the territory radius of the den centre: with a radius of 40,
        // the beta must come within 24 blocks.
        int radius = TestHost.territory(den).radius();
        assertTrue(tickUntil(600, () -> toDen(beta) < radius * 0.6));
    }

    @Test
    void aStayOrderHoldsTheWolvesWhereTheyStandUntilHit() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        // One tick after the order, the positions are read as the spots to hold; both wolves must
        // be on exactly the same blocks 200 ticks later, with a sheep six blocks off the den on
        // each axis.
        run("/wolvcraft order stay", "tick 1");
        BlockPos b = beta.blockPosition();
        BlockPos g = gamma.blockPosition();
        run("/summon minecraft:sheep " + xyz(den.getBlockPos().offset(6, 0, 6)), "tick 200");
        assertEquals(b, beta.blockPosition());
        assertEquals(g, gamma.blockPosition());

        // A zombie nearby changes nothing, but a blow lifts the stay for 200 ticks: the wolf goes for it, then holds again.
        run("/tp " + xyz(b.offset(0, 0, -30)));
        // The zombie stands 3 blocks east of the beta's held block, and 60 ticks with the beta
        // unmoved show that presence alone does not break the stay.
        Zombie zombie = summoned(Zombie.class, b.offset(3, 0, 0));
        run("tick 60");
        assertEquals(b, beta.blockPosition());
        // After the player's attack, the beta must damage the zombie within 100 ticks; the zombie
        // is then killed, and the 220-tick wait covers the lifted window plus a small margin
        // before PackStayGoal must run again.
        run("attack " + beta.getUUID());
        assertTrue(tickUntil(100, () -> zombie.getLastHurtByMob() == beta));
        run("/kill " + zombie.getUUID());
        assertTrue(tickUntil(220, () -> runs(beta, PackStayGoal.class)));
    }

    @Test
    void theBetaInterceptsAZombieInTheTerritory() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        // Its patrol goes on round the den, past waypoint 0 (east) to waypoint 1, 60 degrees round to the south.
        assertTrue(tickUntil(3000, () -> beta.getZ() > den.getBlockPos().getZ() + 25));
        // A wolf of a rival pack is a target, as a monster is.
        PackWolfEntity rival = TestHost.summon(beta.blockPosition().offset(6, 0, 0));
        // The rival is summoned 6 blocks east of the beta and must become its target within 10
        // ticks; it is killed at once so it takes no part in the zombie fight that follows.
        assertTrue(tickUntil(10, () -> beta.getTarget() == rival));
        run("/kill " + rival.getUUID());
        beta.setForce(11); // the strongest a wolf spawns with, so the fight's outcome is not left to chance
        TestHost.clear(p);
        Zombie zombie = summoned(Zombie.class, den.getBlockPos().offset(-12, 0, 12));

        // Killing the zombie is not enough: the last mob to hurt it must be the beta, and two more
        // ticks let the announcement and the beta_repelled check reach the player.
        assertTrue(tickUntil(600, () -> !zombie.isAlive()));
        assertEquals(beta, zombie.getLastHurtByMob());
        run("tick 2");
        assertTrue(TestHost.seen(p).contains(beta.getWolfName() + " drove an intruder out of the territory."),
                TestHost.seen(p));
        assertDone(p, "beta_repelled");
    }

    @Test
    void theGammaHuntsASheepAndBringsTheMeatHome() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        // The stock is read before the hunt, so the final check can demand exactly two more than
        // that: with a stock of 5, the den debug output must show 7.
        int stock = den.getMeatStock();
        TestHost.clear(p);
        LivingEntity sheep = summoned(net.minecraft.world.entity.animal.Sheep.class, den.getBlockPos().offset(10, 0, 10));

        assertTrue(tickUntil(2000, () -> TestHost.seen(p).contains(gamma.getWolfName() + " brought")), TestHost.seen(p));
        assertTrue(!sheep.isAlive());
        assertEquals(1, gamma.getMemory().getTotalKills());
        assertDone(p, "gamma_hunt_success");
        // lookAt aims the player at the den before the den debug command. In the regex, (?s) lets
        // .* cross line breaks, and \b stops a stock of 7 from matching 70.
        run(lookAt(den));
        String out = said(p, "/wolvcraft debug den");
        assertTrue(out.matches("(?s).*Stock viande : " + (stock + 2) + "\\b.*"), out);
    }

    @Test
    void aStalkEndsWhenItsPreyIsLostOrOutOfReachAndAtMostThreeGammasHunt() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        // Prey killed while stalked: the gamma searches again.
        LivingEntity sheep = summoned(Sheep.class, den.getBlockPos().offset(10, 0, 10));
        assertTrue(tickUntil(600, () -> gamma.getRoleAi().getHuntState() == GammaHuntState.STALKING));
        // Two ticks after the stalked sheep is killed, the gamma must be back in SEARCHING rather
        // than still stalking a dead target.
        run("/kill " + sheep.getUUID(), "tick 2");
        assertEquals(GammaHuntState.SEARCHING, gamma.getRoleAi().getHuntState());

        // Prey kept out of reach, 10 blocks above the gamma: the chase begins when the stalk runs out.
        LivingEntity high = summoned(Sheep.class, gamma.blockPosition().offset(0, 10, 0));
        // The sheep is put back 10 blocks above the gamma on every polled tick, so it never lands
        // within reach; 3700 ticks allow for the search, the whole stalk and the switch to
        // CHASING.
        assertTrue(tickUntil(3700, () -> {
            high.moveTo(gamma.getX(), gamma.getY() + 10, gamma.getZ());
            return gamma.getRoleAi().getHuntState() == GammaHuntState.CHASING;
        }));
        run("/kill " + high.getUUID());

        // A gamma done resting starts no hunt while three of the pack's gammas hunt.
        for (int dx : new int[] {2, -2, 4}) {
            // Each recruit, placed 2, -2 or 4 blocks off, is aged to 50 so it is old enough for a
            // role, cycled by a sneaking use, and forced into SEARCHING, so that three gammas
            // count as hunting.
            PackWolfEntity w = recruit(p, dx);
            run("/wolvcraft debug age set " + w.getUUID() + " 50", "sneak on", "use " + w.getUUID(), "sneak off");
            w.getRoleAi().setHuntState(GammaHuntState.SEARCHING, w.getWolfName(), "test");
        }
        gamma.getRoleAi().setHuntState(GammaHuntState.RESTING, gamma.getWolfName(), "test");
        // The rest counter must fall below 1000 within 20 ticks, which shows the gamma is being
        // ticked, yet the state must stay RESTING because three gammas already hunt.
        gamma.getRoleAi().setHuntRestTicks(1000);
        assertTrue(tickUntil(20, () -> gamma.getRoleAi().getHuntRestTicks() < 1000));
        assertEquals(GammaHuntState.RESTING, gamma.getRoleAi().getHuntState());
    }

    @Test
    void theDeltaReportsWhatItInvestigated() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity delta = wolf(den, WolfRole.DELTA);
        // Its first outing discovers land (job 42's test); then it patrols.
        tickUntil(600, () -> TestHost.seen(p).contains(delta.getWolfName() + " discovered new land"));
        assertTrue(tickUntil(3000, () -> runs(delta, DeltaScoutGoals.Patrol.class)));
        Zombie zombie = summoned(Zombie.class, delta.blockPosition().offset(6, 0, 6));
        // A zombie 6 blocks off on both axes must move the delta to INVESTIGATING within 40 ticks,
        // read from the roles debug listing.
        assertTrue(tickUntil(40, () -> said(p, "/wolvcraft debug roles").contains("DELTA " + delta.getWolfName() + " | State: INVESTIGATING")));
        run("/kill " + zombie.getUUID());
        TestHost.clear(p);
        assertTrue(tickUntil(1500, () -> TestHost.seen(p).contains(delta.getWolfName() + " is back from scouting:")));
        // The Hostile line in the return report shows the investigated zombie was recorded.
        assertTrue(TestHost.seen(p).contains("[Wolvcraft] - Hostile: "), TestHost.seen(p));
        assertDone(p, "delta_report");

        // A report held back, less than 1200 ticks after the last one told, does not restart that window.
        long told = HOST.level.getGameTime();
        // told is the game time just after the report. With 600 ticks gone, a forced REPORTING
        // state must end within 590 ticks and send no message, because the 1200-tick window is
        // still open.
        run("tick 600");
        TestHost.clear(p);
        delta.getRoleAi().setScoutState(DeltaScoutState.REPORTING, delta.getWolfName());
        assertTrue(tickUntil(590, () -> delta.getRoleAi().getScoutState() != DeltaScoutState.REPORTING));
        assertFalse(TestHost.seen(p).contains("is back from scouting"), TestHost.seen(p));
        // This lands exactly on told + 1200: with told at 5000 and the clock at 6190, 10 ticks are
        // run, and a report forced from then on must be told within 500 ticks.
        run("tick " + (told + 1200 - HOST.level.getGameTime()));
        delta.getRoleAi().setScoutState(DeltaScoutState.REPORTING, delta.getWolfName());
        assertTrue(tickUntil(500, () -> TestHost.seen(p).contains(delta.getWolfName() + " is back from scouting:")));
    }

    @Test
    void theEpsilonHealsAnInjuredPackmate() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity healer = wolf(den, WolfRole.DELTA);
        // An injured Gamma also calls the Epsilon every 200 ticks (RoleCoordinationSystem).
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        // The same sneaking use of the fang turns the delta into the healer, which is checked
        // later as EPSILON; the gamma's injury is simulated in the same run.
        run("/give wolvcraft:alpha_fang", "sneak on", "use " + healer.getUUID(), "sneak off",
                "/wolvcraft debug simulate_injury " + gamma.getUUID());
        // A patient cured meanwhile, here as by its own rest, is let go: the healer holds it no more, no heal is told.
        assertTrue(tickUntil(2500, () -> healer.getRoleAi().getHealingTicks() > 0));
        gamma.setInjured(false);
        run("tick 1300");
        assertNull(healer.getRoleAi().getHealingPatientId());
        assertFalse(TestHost.seen(p).contains(" has healed "), TestHost.seen(p));
        // A second injury allows a full heal to be seen: the message, the injured flag cleared,
        // and health at least 60% of max, e.g. 12 of 20.
        run("/wolvcraft debug simulate_injury " + gamma.getUUID());

        assertTrue(tickUntil(2500, () -> TestHost.seen(p).contains(healer.getWolfName() + " has healed " + gamma.getWolfName() + ".")));
        assertTrue(!gamma.isInjured() && gamma.getHealth() >= gamma.getMaxHealth() * 0.6f);
        assertDone(p, "epsilon_healed");
        String roles = said(p, "/wolvcraft debug roles");
        assertTrue(roles.contains("EPSILON " + healer.getWolfName() + " | State: SUPPORT") && roles.contains("Rep: Respected"), roles);

        // It visits a low-morale Omega, then may support morale again 12000 ticks later.
        recruit(p, 2).setMorale(20);
        // The recruit at morale 20 is the low-morale Omega. The cooldown turning positive marks
        // the visit, and its falling back to zero within 12000 ticks bounds its length.
        assertTrue(tickUntil(2000, () -> healer.getRoleAi().getMoraleSupportCooldown() > 0));
        assertTrue(tickUntil(12000, () -> healer.getRoleAi().getMoraleSupportCooldown() == 0));
    }

    @Test
    void aPlaySessionRewardsEachWolfOnce() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // Two pups play (no goal of theirs cuts play short); the founders, at full morale, stay out.
        PackWolfEntity a = recruit(p, 2);
        PackWolfEntity b = recruit(p, -2);
        // Age 10 makes both recruits pups; 20 ticks let that take effect before morale is set.
        run("/wolvcraft debug age set " + a.getUUID() + " 10", "/wolvcraft debug age set " + b.getUUID() + " 10", "tick 20");
        // Morale 20 leaves the pups room for the boost, and 100 keeps the founders out.
        TestHost.wolves(den).forEach(w -> w.setMorale(w == a || w == b ? 20 : 100));
        // Started halfway between two morale evaluations (every 600 ticks), play rewards at its tick 600, between the next two.
        tickUntil(600, () -> a.tickCount % 600 == 300);
        PackMoralePlaySystem.triggerPlaySession(den, HOST.level, false);
        // With play starting at tickCount T, morale is evaluated at T+300 and T+900 and play
        // rewards at T+600. After the first 400 ticks the baseline already includes T+300, and the
        // next 400 (to T+800) contain the reward but no evaluation, so the difference is exactly
        // MORALE_BOOST.
        run("tick 400");
        int before = a.getMorale();
        run("tick 400");
        assertEquals(before + PackMoralePlaySystem.MORALE_BOOST, a.getMorale());
    }

    @Test
    void youngWolvesFollowTheirMentorOrWanderAndOmegasFollowPackmates() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity pup = recruit(p, 2);
        PackWolfEntity zeta = recruit(p, -2);
        PackWolfEntity omega = recruit(p, 4);
        // The zeta is aged 10, ticked, then aged 25, so it grows out of the pup stage and gets a
        // mentor; the pup stays at 10.
        run("/wolvcraft debug age set " + pup.getUUID() + " 10", "/wolvcraft debug age set " + zeta.getUUID() + " 10",
                "tick 20", "/wolvcraft debug age set " + zeta.getUUID() + " 25", "tick 20");
        PackWolfEntity mentor = (PackWolfEntity) HOST.level.getEntity(zeta.getMentorUUID());
        // getMentorUUID must name a wolf loaded in the level, or the cast fails or mentor is null;
        // the bond with it must be exactly 30.
        assertEquals(30, zeta.getMemory().getPackBondStrength(mentor.getUUID()));

        Set<String> seen = new HashSet<>();
        double farthestPup = 0;
        // For 600 ticks, every running goal of the three wolves is recorded as "ROLE GoalClass",
        // so each expected goal only has to run at some point; the pup's farthest distance from
        // the den is tracked alongside.
        for (int i = 0; i < 600; i++) {
            HOST.tick();
            for (PackWolfEntity w : new PackWolfEntity[] {pup, zeta, omega}) {
                w.goalSelector.getAvailableGoals().stream().filter(WrappedGoal::isRunning).forEach(g -> seen.add(w.getRole() + " " + g.getGoal().getClass().getSimpleName()));
            }
            farthestPup = Math.max(farthestPup, toDen(pup));
        }
        assertTrue(seen.containsAll(Set.of("ZETA ZetaFollowMentorGoal", "PUP RoleWanderNearDenGoal", "OMEGA OmegaFollowPackmateGoal")),
                seen.toString());
        // Afterwards the zeta must come within 3.5 blocks of its mentor, and the pup must never
        // have gone more than 20 blocks from the den.
        assertTrue(tickUntil(600, () -> zeta.distanceTo(mentor) <= 3.5));
        assertTrue(farthestPup <= 20, "pup strayed " + farthestPup);
    }
}
