package com.zenratra.common.system;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.assertDone;
import static com.zenratra.TestHost.done;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.territory;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.data.TerritoryLogEntry;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.territory.ThreatLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Ravager;

import org.junit.jupiter.api.Test;

/** Job 41: intruders walking into the territory are classified, raise the threat, warn the alpha and the wolves. */
class IntrusionDetectionJobsTest {

    @Test
    void aZombieInTheTerritoryIsReported() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        BlockPos at = den.getBlockPos().offset(10, 0, 10);
        run("/summon minecraft:zombie " + xyz(at), "tick 41");

        assertTrue(seen(p).endsWith("Something is prowling near the den."), seen(p));
        assertEquals(ThreatLevel.LOW, territory(den).threatLevel());
        assertEquals(ThreatLevel.LOW, ClientTerritoryCache.threatLevel());
        TerritoryLogEntry last = den.getTerritoryLog().getEntries().getLast();
        assertEquals(TerritoryLogEventType.INTRUSION, last.eventType());
        // Where the zombie was when seen (it walks toward the player meanwhile).
        String text = TestHost.plain(Component.literal(last.description()));
        assertTrue(text.matches("\\[Wolvcraft] Intrusion: Zombie at -?\\d+, -?\\d+\\."), text);
        assertDone(p, "intrusion_detected");
        assertFalse(done(p, "threat_level"));

        // Five more intrusions and a ravager make the threat HIGH.
        for (int i = 0; i < 5; i++) run("/wolvcraft debug intrusion simulate");
        run("/summon minecraft:ravager " + xyz(den.getBlockPos().offset(10, 0, 0)), "tick 41");
        assertEquals(ThreatLevel.HIGH, territory(den).threatLevel());
        assertDone(p, "threat_level");
    }

    @Test
    void threatClassesAlertsAndAllClear() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        BlockPos c = den.getBlockPos();
        // Animals are ignored.
        run("/summon minecraft:cow " + xyz(c.offset(5, 0, 5)), "tick 41");
        assertEquals(ThreatLevel.NONE, territory(den).threatLevel());
        assertFalse(seen(p).contains("territory!"), seen(p));

        // A ravager is a great threat; three intruders make the threat MEDIUM and the wolves are alerted.
        run("/summon minecraft:ravager " + xyz(c.offset(8, 0, -8)), "/summon minecraft:zombie " + xyz(c.offset(-8, 0, 8)),
                "/summon minecraft:zombie " + xyz(c.offset(-8, 0, -8)), "tick 40");
        assertTrue(seen(p).contains("A great threat is in the territory!"), seen(p));
        assertEquals(ThreatLevel.MEDIUM, territory(den).threatLevel());
        // A wolf may die fighting the ravager: every one still alive is alerted.
        List<PackWolfEntity> alive = wolves(den).stream().filter(w -> w != null && w.isAlive()).toList();
        assertFalse(alive.isEmpty());
        for (PackWolfEntity w : alive) {
            assertTrue(w.getAlertState().isAlertActive(), w.getWolfName());
        }

        // The great threat leaving tells the alpha the territory is calm again.
        Entity ravager = HOST.level.getEntitiesOfClass(Ravager.class, p.getBoundingBox().inflate(64), e -> true).getFirst();
        p.received.clear();
        ravager.moveTo(c.getX() + 300, 64, c.getZ());
        run("tick 40");
        assertTrue(seen(p).contains("The territory is calm again."), seen(p));
    }
}
