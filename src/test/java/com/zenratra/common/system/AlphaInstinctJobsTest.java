/*
 * Checks what the alpha's instinct passes do in wolf mode and in human mode. Each test places or
 * teleports the player, summons mobs and ticks the host, then reads the player's messages and
 * effects. edge puts the player at a multiple of the territory radius and runs one full pass, so
 * its three calls bring up the three distance messages. The wolf-mode test lines up with the
 * 20-tick pass before placing the den; the human-mode test repeats the edge and intruder steps and
 * expects only the territory-wide alert.
 */
package com.zenratra.common.system;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.territory;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.player.AlphaMode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Cow;

import org.junit.jupiter.api.Test;

/** Job 39: the alpha's instincts in wolf mode (pack buff, territory edge, danger), none in human mode. */
class AlphaInstinctJobsTest {

    /** Stands the player `times` the territory radius south of its centre for one instinct pass. */
    static String edge(ServerPlayer p, DenBlockEntity den, double times) {
        BlockPos c = den.getBlockPos();
        // The distance is rounded up; for example, 1.25 times a radius of 40 puts the player 50
        // blocks south of the den. Y is fixed at 64, and 20 ticks allow one instinct pass.
        run("/tp " + c.getX() + " 64 " + (c.getZ() + (int) Math.ceil(territory(den).radius() * times)), "tick 20");
        return seen(p);
    }

    @Test
    void wolfModeSensesPackTerritoryAndDanger() {
        ServerPlayer p = TestHost.player();
        // The den is placed just before an instinct pass (every 20 ticks), while the 3 wolves still stand by it.
        while (p.tickCount % 20 != 19) run("tick 1");
        BlockPos ground = p.blockPosition().offset(0, -1, 3);
        // Wolf mode is switched on before the single tick, so that very pass senses the wolves by
        // the den.
        run("/give wolvcraft:den", "use " + TestHost.xyz(ground), "/wolvcraft alpha wolf", "tick 1");
        DenBlockEntity den = (DenBlockEntity) HOST.level.getBlockEntity(ground.above());
        assertTrue(p.hasEffect(MobEffects.REGENERATION), "pack buff near 3 wolves");
        TestHost.assertDone(p, "instinct_pack_buff");
        // Three wolves held near (the scout goes its way): the buff heals as Regeneration I does, once every 50 ticks.
        TestHost.recruit(p, 2);
        run("/wolvcraft order stay");
        p.setHealth(10);
        run("tick 100");
        // From 10 health, 100 ticks at one heal every 50 ticks give about 2 points, so the upper
        // bound of 13 allows one point of slack.
        assertTrue(p.getHealth() > 10 && p.getHealth() <= 13, "health " + p.getHealth());

        assertTrue(edge(p, den, 1.25).endsWith("You are leaving your territory."), seen(p));
        assertTrue(edge(p, den, 1.75).endsWith("You are far from your territory."), seen(p));
        assertTrue(edge(p, den, 2.5).endsWith("You are very far from your territory."), seen(p));

        BlockPos c = den.getBlockPos();
        run("/tp " + TestHost.xyz(c.above()), "/summon minecraft:pillager " + TestHost.xyz(c.offset(6, 0, 6)));
        // Ticks one at a time until a danger message arrives, for at most 41 ticks, which covers
        // two 20-tick passes.
        for (int i = 0; i < 41 && !seen(p).contains("danger"); i++) run("tick 1");
        assertTrue(seen(p).contains("Your instinct warns you: danger!"), seen(p));
        assertTrue(p.hasEffect(MobEffects.CONFUSION));

        // The player stands 33 blocks north of the den and the cow stands 8 blocks further north.
        run("/tp " + c.getX() + " 64 " + (c.getZ() - 33), "/summon minecraft:cow " + c.getX() + " 64 " + (c.getZ() - 41));
        Cow cow = HOST.level.getEntitiesOfClass(Cow.class, p.getBoundingBox().inflate(16)).getFirst();
        // Before every tick the player looks at the cow's body, 0.6 above its feet, so the cow is
        // in sight when the pass runs.
        for (int i = 0; i < 41 && !seen(p).contains("Prey"); i++) run("look " + cow.getX() + " " + (cow.getY() + 0.6) + " " + cow.getZ(), "tick 1");
        assertTrue(seen(p).contains("Prey in sight: Cow"), seen(p));
    }

    @Test
    void humanModeHasNoInstincts() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        run("/wolvcraft alpha human");
        // In wolf mode, 2.5 radii out would give the very far message, so its absence shows that
        // the edge sense is off.
        assertFalse(edge(p, den, 2.5).contains("from your territory"), seen(p));

        BlockPos c = den.getBlockPos();
        run("/tp " + TestHost.xyz(c.above()), "/summon minecraft:pillager " + TestHost.xyz(c.offset(6, 0, 6)), "tick 41");
        // The territory alert still reaches a human-mode alpha; only the instinct warning and its
        // Confusion effect are missing.
        assertTrue(seen(p).contains("Armed intruders have entered the territory!"), seen(p));
        assertFalse(seen(p).contains("danger"), seen(p));
        assertFalse(p.hasEffect(MobEffects.CONFUSION));
        assertTrue(TestHost.data(p).getAlphaMode() == AlphaMode.HUMAN);
    }
}
