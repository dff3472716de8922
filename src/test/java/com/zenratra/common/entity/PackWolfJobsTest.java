/*
 * Checks a pack wolf's own state by driving the game and reading the wolf's fields, the chat and
 * the /wolvcraft debug wolf dump. It covers stats at spawn, injury and healing, death and
 * mourning, aging through the life stages, morale falling until a wolf leaves, and bonds and the
 * memory of an attacker. Tests that need an alpha to be told about events found a pack first.
 * Waits on AI-driven events, such as a fight, go through tickUntil with a bound, and the expected
 * text in the dump is computed from the wolf's force and speed.
 */
package com.zenratra.common.entity;

import static com.zenratra.TestHost.assertDone;
import static com.zenratra.TestHost.debug;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.lookAt;
import static com.zenratra.TestHost.recruit;
import static com.zenratra.TestHost.said;
import static com.zenratra.TestHost.summon;
import static com.zenratra.TestHost.tickUntil;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Jobs 26-31: the pack wolf's identity, injuries, death, aging, morale, memory and reputation. */
class PackWolfJobsTest {

    @Test
    void aSummonedWolfHasItsOwnIdentityAndStats() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity w = summon(p.blockPosition().offset(3, 0, 0));
        run("tick 20");

        assertFalse(w.getWolfName().isEmpty());
        assertTrue(TestHost.plain(HOST.nameTags.get(w)).contains(w.getWolfName()));
        int force = w.getForce();
        String dump = debug(p, w);
        assertTrue(dump.contains("Rôle: OMEGA"), dump);
        // A summoned wolf is 25 to 40 years old (the pattern covers 25–29, 30–39 and 40) and in
        // stage ZETA or ADULT.
        assertTrue(dump.matches("(?s).*Stade: (ZETA|ADULT) \\((2[5-9]|3\\d|40)\\).*"), dump);
        // The health bonus raises the maximum; a fresh wolf's health stays at its spawn value.
        assertTrue(dump.contains(String.format(Locale.ROOT, "/%.1f  Attaque: %.2f", 20.0 + Math.max(0, force - 10), 4 + force * 0.5)), dump);
        // Movement speed is 0.35 plus 0.01 for each speed point above 10; for example speed 15
        // gives 0.35 + 5 × 0.01 = 0.40.
        assertEquals(0.35 + Math.max(0, w.getSpeedStat() - 10) * 0.01, w.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void aHeavyBlowInjuresTheWolfTheAlphaIsToldAndRestHealsIt() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);

        // The alpha's fist is far below half the wolf's health: no serious injury.
        String chat = said(p, "attack " + beta.getUUID(), "tick 2");
        assertFalse(beta.isInjured());
        assertFalse(chat.contains("badly injured"), chat);

        // A ravager in the territory: the Beta goes for it and the ravager strikes back.
        BlockPos at = beta.blockPosition();
        // The alpha moves 40 blocks north, and a ravager appears 4 blocks east of the Beta.
        run("/tp " + at.getX() + " 64 " + (at.getZ() - 40), "/summon minecraft:ravager " + (at.getX() + 4) + " 64 " + at.getZ());
        // Any wolf in the pack may be the one injured, so the whole roster is searched, for at
        // most 200 ticks.
        assertTrue(tickUntil(200, () -> wolves(den).stream().anyMatch(PackWolfEntity::isInjured)));
        PackWolfEntity hurt = wolves(den).stream().filter(PackWolfEntity::isInjured).findFirst().orElseThrow();
        // With the ravager gone, the alpha must have been told of the injury, and the attack is
        // halved; for example force 12 gives (4 + 6) / 2 = 5.00.
        run("/kill @e[type=minecraft:ravager,sort=nearest,limit=1]", "tick 1");
        assertTrue(TestHost.seen(p).contains(hurt.getWolfName() + " is badly injured!"), TestHost.seen(p));
        int force = hurt.getForce();
        assertTrue(debug(p, hurt).contains(String.format(Locale.ROOT, "Attaque: %.2f", (4 + force * 0.5) / 2)));

        int hunger = hurt.getHunger();
        // 12000 ticks of rest must clear the injury, restore the full attack and cost exactly 2
        // hunger.
        run("tick 12000");
        String dump = debug(p, hurt);
        assertTrue(dump.contains("Blessé: false"), dump);
        assertTrue(dump.contains(String.format(Locale.ROOT, "Attaque: %.2f", 4 + force * 0.5)), dump);
        assertEquals(hunger - 2, hurt.getHunger());
    }

    @Test
    void aDeadWolfIsMournedAndLeavesTheDen() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        int morale = beta.getMorale();

        // Killing the Gamma announces its death to the alpha and costs the Beta exactly 10 morale.
        String chat = said(p, "/kill " + gamma.getUUID());
        assertTrue(chat.contains(gamma.getWolfName() + " has died."), chat);
        assertEquals(morale - 10, beta.getMorale());
        assertTrue(gamma.isRemoved());
        // After one tick the den dump is taken while looking at the den block, and it must list 2
        // registered wolves.
        run("tick 1", lookAt(den));
        assertTrue(said(p, "/wolvcraft debug den").contains("Loups enregistrés : 2/"), TestHost.seen(p));
    }

    @Test
    void wolvesAgeThroughTheirLifeStages() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity w = recruit(p, 2);
        String id = w.getUUID().toString();

        // At age 19 the wolf is a pup at half scale. 24020 ticks later it reads age 20, role and
        // stage ZETA, at three-quarter scale.
        run("/wolvcraft debug age set " + id + " 19", "tick 20");
        assertEquals(WolfRole.PUP, w.getRole());
        assertTrue(w.isPup());
        assertEquals(0.5F, w.getScale());
        run("tick 24020");
        assertTrue(debug(p, w).matches("(?s).*Rôle: ZETA .*Stade: ZETA \\(20\\).*"), TestHost.seen(p));
        assertEquals(0.75F, w.getScale());

        // At 39 it is still ZETA and has a mentor; setting the age to 40 announces that it has
        // grown up.
        run("/wolvcraft debug age set " + id + " 39", "tick 20");
        assertEquals(WolfRole.ZETA, w.getRole());
        assertNotNull(w.getMentorUUID());
        String chat = said(p, "/wolvcraft debug age set " + id + " 40");
        assertTrue(chat.contains(w.getWolfName() + " has grown up and can take a role."), chat);

        int force = w.getForce();
        // At 80 it becomes an elder: force drops by 3 but never below 1 (force 2 becomes 1), scale
        // returns to 1.0, and it stays on the den's roster.
        chat = said(p, "/wolvcraft debug age set " + id + " 80", "tick 1");
        assertTrue(chat.contains(w.getWolfName() + " has become an elder."), chat);
        assertDone(p, "wolf_age_reached");
        assertEquals(Math.max(1, force - 3), w.getForce());
        assertEquals(1.0F, w.getScale());
        assertTrue(den.getWolfUUIDs().contains(w.getUUID()));
    }

    @Test
    void lowMoraleWorriesThenMakesAWolfLeave() {
        // The worried message waits until the world is 6000 ticks old.
        tickUntil(6000, () -> HOST.level.getGameTime() >= 6000);
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // Staying wolves can't play, so no play session lifts them off zero.
        run("/wolvcraft order stay", "/wolvcraft debug morale reset");
        // With every wolf injured and seven intrusions simulated, six morale steps must bring the
        // Beta first to worried and then to distress.
        for (PackWolfEntity w : wolves(den)) {
            run("/wolvcraft debug simulate_injury " + w.getUUID());
        }
        for (int i = 0; i < 7; i++) {
            run("/wolvcraft debug intrusion simulate");
        }
        String chat = said(p, "/wolvcraft debug morale simulate", "/wolvcraft debug morale simulate",
                "/wolvcraft debug morale simulate", "/wolvcraft debug morale simulate", "/wolvcraft debug morale simulate",
                "/wolvcraft debug morale simulate");
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        assertTrue(chat.contains(beta.getWolfName() + " is worried."), chat);
        assertTrue(chat.contains(beta.getWolfName() + " is in distress."), chat);

        List<PackWolfEntity> pack = wolves(den);
        // Three more steps, then up to 7000 ticks for one wolf to lose its pack id. That wolf must
        // be announced as gone, be off the roster, and still show a Known reputation.
        run("/wolvcraft debug morale simulate", "/wolvcraft debug morale simulate", "/wolvcraft debug morale simulate");
        assertTrue(tickUntil(7000, () -> pack.stream().anyMatch(w -> w.getPackId() == null)));
        PackWolfEntity gone = pack.stream().filter(w -> w.getPackId() == null).findFirst().orElseThrow();
        assertTrue(TestHost.seen(p).contains(gone.getWolfName() + " has left the pack."), TestHost.seen(p));
        assertFalse(den.getWolfUUIDs().contains(gone.getUUID()));
        assertDone(p, "wolf_left_pack");
        assertTrue(debug(p, gone).contains("Rep: Known ("), TestHost.seen(p));
    }

    @Test
    void packmatesSideBySideBondAndRememberWhoHurtThem() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // Staying for 1200 ticks keeps the Beta and Gamma within 8 blocks of each other, and each
        // must show a bond of strength 1 with the other.
        run("/wolvcraft order stay", "tick 1200");
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        PackWolfEntity gamma = wolf(den, WolfRole.GAMMA);
        assertTrue(beta.distanceTo(gamma) < 8);

        String dump = debug(p, beta);
        assertTrue(dump.contains("bonds=1"), dump);
        assertTrue(dump.contains("Rep: Trusted (50/100)"), dump);
        assertEquals(1, gamma.getMemory().getPackBondStrength(beta.getUUID()));

        // The alpha moves 30 blocks north, a zombie appears 3 blocks east of the Beta, and the
        // stay order is cancelled.
        run("/tp " + (int) beta.getX() + " 64 " + ((int) beta.getZ() - 30), "/summon minecraft:zombie " + ((int) beta.getX() + 3) + " 64 " + (int) beta.getZ(),
                "/wolvcraft order cancel stay");
        // Waits up to 200 ticks for the Beta to be hurt, then 5 more ticks before its memory must
        // name the zombie's type as the threat.
        assertTrue(tickUntil(200, () -> beta.getLastHurtByMob() != null));
        run("tick 5");
        assertTrue(debug(p, beta).contains("menace=entity.minecraft.zombie"), TestHost.seen(p));
    }
}
