package com.zenratra.common.item;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.summon;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.AlphaOrderType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 19, 21-23 and 25: the Alpha Fang on wolves and in the air, the tooltips, the pack wolf spawn egg. */
class AlphaFangJobsTest {

    @Test
    void fangRecruitsAWolfWithNoPack() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity wolf = summon(p.blockPosition().offset(4, 0, 0));
        run("/give wolvcraft:alpha_fang", "use " + wolf.getUUID());
        assertTrue(seen(p).endsWith(wolf.getWolfName() + " joins your pack!"), seen(p));
        assertEquals(den.getPackId(), wolf.getPackId());
        assertTrue(den.getWolfUUIDs().contains(wolf.getUUID()));
    }

    @Test
    void recruitRefusals() {
        ServerPlayer p = TestHost.player();
        PackWolfEntity stray = summon(p.blockPosition().offset(4, 0, 0));
        run("/give wolvcraft:alpha_fang", "use " + stray.getUUID());
        assertTrue(seen(p).endsWith("You have no pack: place a den first."));

        run("/give wolvcraft:den", "use " + xyz(p.blockPosition().offset(0, -1, 3)), "tick 2", "/give wolvcraft:alpha_fang");
        DenBlockEntity den = (DenBlockEntity) HOST.level.getBlockEntity(p.blockPosition().offset(0, 0, 3));
        PackWolfEntity far = summon(p.blockPosition().offset(den.getTerritoryRadius() + 20, 0, 0));
        run("use " + far.getUUID());
        assertTrue(seen(p).endsWith("This wolf is outside your territory."));
        assertNull(far.getPackId());

        run("use " + stray.getUUID());
        for (int i = 0; i < 4; i++) run("use " + summon(p.blockPosition().offset(-4, 0, i)).getUUID());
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
        run("/give wolvcraft:alpha_fang", "sneak on", "use " + delta.getUUID());
        assertEquals(WolfRole.EPSILON, delta.getRole());
        assertTrue(seen(p).contains(delta.getWolfName() + " is now Epsilon (healer)."), seen(p));
        run("use " + delta.getUUID(), "sneak off");
        assertEquals(WolfRole.BETA, delta.getRole());
    }

    @Test
    void fangInTheAirHowlsTheRally() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/give wolvcraft:alpha_fang", "use");
        assertTrue(seen(p).endsWith("3 wolves answer your howl.\n[Wolvcraft] You howl: the pack gathers to you!"), seen(p));
        assertEquals(AlphaOrderType.GATHER, p.getData(ZenratraAttachments.PACK_PLAYER_DATA).getActiveOrders().getFirst().type());
    }

    @Test
    void fangAndDenTooltips() {
        TestHost.player();
        run("/give wolvcraft:alpha_fang");
        assertEquals(List.of("Alpha Fang", "The mark of the pack leader.", "Right-click a pack wolf: its record",
                "Sneak + right-click a pack wolf: change its role", "Right-click a wolf with no pack: recruit it",
                "Right-click the air: rallying howl"), HOST.tooltip().stream().map(TestHost::plain).toList());
        run("/give wolvcraft:den");
        assertEquals(List.of("Den", "Le Cœur de la Meute.", "Pose-le pour fonder ta meute.", "Une seule tanière par territoire."),
                HOST.tooltip().stream().map(TestHost::plain).toList());
    }

    @Test
    void spawnEggMakesAPackWolfWithItsOwnIdentity() {
        ServerPlayer p = TestHost.player();
        BlockPos ground = p.blockPosition().offset(3, -1, 0);
        run("/give wolvcraft:pack_wolf_spawn_egg", "use " + xyz(ground));
        PackWolfEntity wolf = HOST.level.getEntitiesOfClass(PackWolfEntity.class, new AABB(ground.above())).getFirst();
        assertTrue(!wolf.getWolfName().isEmpty());
    }
}
