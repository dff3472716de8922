/*
 * Runs a test host through command strings (give, use, sneak, tick) to check what the Alpha Fang
 * does: it recruits a wolf with no pack, refuses some recruits, changes a pack wolf's role while
 * sneaking, and howls a rally when used in the air. Each test makes a fresh player through
 * TestHost, and several found a den first. Results are read back from the text the player received
 * (seen), from the den and wolf entities, and from advancement checks through assertDone and done.
 * The last two tests compare item tooltips line by line and check that two spawn-egg wolves get
 * different identities.
 */
package com.zenratra.common.item;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.summon;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.xyz;
import static com.zenratra.TestHost.assertDone;
import static com.zenratra.TestHost.done;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.AlphaOrderType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 19, 21-23 and 25: the Alpha Fang on wolves and in the air, the tooltips, the pack wolf spawn egg. */
class AlphaFangJobsTest {

    @Test
    void fangRecruitsAWolfWithNoPack() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity wolf = summon(p.blockPosition().offset(4, 0, 0));
        // The fang is given first, so the following use, aimed at the wolf's UUID, acts with it in
        // hand.
        run("/give wolvcraft:alpha_fang", "use " + wolf.getUUID());
        // seen(p) is passed as the failure message so that a mismatch prints everything the player
        // was told.
        assertTrue(seen(p).endsWith(wolf.getWolfName() + " joins your pack!"), seen(p));
        assertEquals(den.getPackId(), wolf.getPackId());
        assertTrue(den.getWolfUUIDs().contains(wolf.getUUID()));
        // Four wolves at full morale: the morale evaluation tells of a high pack morale.
        run("/wolvcraft debug morale simulate");
        assertDone(p, "pack_morale_high");
    }

    @Test
    void recruitRefusals() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity stray = summon(p.blockPosition().offset(4, 0, 0));
        // The stray is refused while no den exists and keeps no pack, which lets it be recruited
        // further down as one of the eight members.
        run("/give wolvcraft:alpha_fang", "use " + stray.getUUID());
        assertTrue(seen(p).endsWith("You have no pack: place a den first."));

        // The den is used on the block 3 south of the player and one below its feet, and two ticks
        // pass before the fang is given again; the den's block entity is therefore looked up one
        // block higher, at offset (0, 0, 3).
        run("/give wolvcraft:den", "use " + xyz(p.blockPosition().offset(0, -1, 3)), "tick 2", "/give wolvcraft:alpha_fang");
        DenBlockEntity den = (DenBlockEntity) HOST.level.getBlockEntity(p.blockPosition().offset(0, 0, 3));
        // Placed 20 blocks beyond the territory radius along x, so the territory check refuses it
        // and its pack id stays null.
        PackWolfEntity far = summon(p.blockPosition().offset(den.getTerritoryRadius() + 20, 0, 0));
        run("use " + far.getUUID());
        assertTrue(seen(p).endsWith("This wolf is outside your territory."));
        assertNull(far.getPackId());

        run("use " + stray.getUUID());
        for (int i = 0; i < 4; i++) run("use " + summon(p.blockPosition().offset(-4, 0, i)).getUUID());
        // The stray plus the four wolves just recruited make five, so eight members means the den
        // already held three; the ninth wolf is the first one over the limit.
        assertEquals(8, den.getWolfUUIDs().size());
        PackWolfEntity ninth = summon(p.blockPosition().offset(-6, 0, 0));
        run("use " + ninth.getUUID());
        assertTrue(seen(p).endsWith("Your pack is full."));
        assertNull(ninth.getPackId());
    }

    @Test
    void sneakFangCyclesTheRole() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity delta = wolf(den, WolfRole.DELTA);
        // Sneak stays on for the rest of the test, so every later use changes a role instead of
        // showing a record.
        run("/give wolvcraft:alpha_fang", "sneak on", "use " + delta.getUUID());
        assertEquals(WolfRole.EPSILON, delta.getRole());
        assertTrue(seen(p).contains(delta.getWolfName() + " is now Epsilon (healer)."), seen(p));
        assertDone(p, "assign_role", "role_transition");
        assertFalse(done(p, "all_roles_filled"));                                 // no Delta left

        // A fourth wolf, old and glad enough, cycled on to Delta fills every role.
        PackWolfEntity w = TestHost.recruit(p, 3);
        w.setMorale(100);
        // Two sneaking uses move this wolf two steps through the role cycle, and it must end on
        // Delta.
        run("/wolvcraft debug age set " + w.getUUID() + " 50", "use " + w.getUUID(), "use " + w.getUUID());
        assertEquals(WolfRole.DELTA, w.getRole());
        assertDone(p, "all_roles_filled");

        run("use " + delta.getUUID(), "sneak off");                               // the Epsilon moves on
        // One more step from Epsilon lands on Beta, which fixes where the cycle goes after
        // Epsilon.
        assertEquals(WolfRole.BETA, delta.getRole());
        String first = p.getName().getString() + " has made the advancement [First Order]";
        // Only lines exactly equal to the announcement are counted, so other messages that mention
        // the player's name do not add to the total.
        assertEquals(1, seen(p).lines().filter(first::equals).count(), seen(p));  // four role changes, told once
    }

    @Test
    void fangInTheAirHowlsTheRally() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/give wolvcraft:alpha_fang", "use");
        // The reply must end with these two messages in this order: the three wolves answering,
        // then the gather line.
        assertTrue(seen(p).endsWith("3 wolves answer your howl.\n[Wolvcraft] You howl: the pack gathers to you!"), seen(p));
        // getFirst reads the oldest active order, which here is the only one: the gather order
        // issued by the howl.
        assertEquals(AlphaOrderType.GATHER, TestHost.data(p).getActiveOrders().getFirst().type());
        assertDone(p, "howl_response", "order_issued");
    }

    @Test
    void fangAndDenTooltips() {
        TestHost.player();
        run("/give wolvcraft:alpha_fang");
        // plain turns each tooltip Component into bare text, so the list compares as strings and
        // the line order matters.
        assertEquals(List.of("Alpha Fang", "The mark of the pack leader.", "Right-click a pack wolf: its record",
                "Sneak + right-click a pack wolf: change its role", "Right-click a wolf with no pack: recruit it",
                "Right-click the air: rallying howl"), HOST.tooltip().stream().map(TestHost::plain).toList());
        run("/give wolvcraft:den");
        // The den's tooltip is expected in French, unlike the fang's.
        assertEquals(List.of("Den", "Le Cœur de la Meute.", "Pose-le pour fonder ta meute.", "Une seule tanière par territoire."),
                HOST.tooltip().stream().map(TestHost::plain).toList());
    }

    @Test
    void spawnEggMakesAPackWolfWithItsOwnIdentity() {
        ServerPlayer p = TestHost.player();
        BlockPos ground = p.blockPosition().offset(3, -1, 0);
        // Two eggs used on the same ground block give two wolves, both spawned above it.
        run("/give wolvcraft:pack_wolf_spawn_egg 2", "use " + xyz(ground), "use " + xyz(ground));
        // The box of the block above the ground, grown by one block on each side, catches both
        // wolves.
        List<PackWolfEntity> two = HOST.level.getEntitiesOfClass(PackWolfEntity.class, new AABB(ground.above()).inflate(1));
        assertEquals(2, two.size());
        run("tick 20");
        List<List<Object>> identities = new ArrayList<>();
        for (PackWolfEntity w : two) {
            assertFalse(w.getWolfName().isEmpty());
            identities.add(List.of(w.getWolfName(), w.getGender(), w.getForce(), w.getSpeedStat()));
            // Attack damage must be 4 plus half the Force stat, within 1e-9; for example, Force 6
            // gives 7.0.
            assertEquals(4 + w.getForce() * 0.5, w.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        }
        // Name, gender, Force and speed are compared as one list, so the wolves only have to
        // differ in one of them.
        assertNotEquals(identities.get(0), identities.get(1));
    }
}
