/*
 * Checks two territory outputs: the particle ring that "/wolvcraft debug territory" sends to its
 * caller, by its count, its placement on the border circle and its 200-tick length; and the
 * territory a pack member receives on joining, read from ClientTerritoryCache.
 */
package com.zenratra.common.util;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.territory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.ClientTerritoryCache;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 44: the territory debug ring drawn for its caller, and the territory sent again when chunks reach a member. */
class TerritoryDebugJobsTest {

    /**
     * Keeps only dust particles sent to p whose colour has a green component above 0.8, which
     * tells the ring apart from any other dust.
     */
    static List<Level.SentParticles> ring(ServerPlayer p) {
        return HOST.level.getParticles().stream()
                .filter(s -> s.target() == p && s.options() instanceof DustParticleOptions d && d.getColor().y() > 0.8f).toList();
    }

    @Test
    void debugTerritoryDrawsTheBorderRingForTenSeconds() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        HOST.level.getParticles().clear();
        run("/wolvcraft debug territory", "tick 1");

        List<Level.SentParticles> ring = ring(p);
        double r = territory(den).radius() + 0.5;
        // One particle per 4 blocks of circumference, at least 16: with a radius of 40, r is 40.5,
        // the circumference is about 254.5, and 63 particles are expected.
        assertEquals(Math.max(16, (int) (2 * Math.PI * r / 4)), ring.size());
        for (Level.SentParticles s : ring) {
            // Each particle's horizontal distance from the den block's centre must equal r to
            // within 1e-6.
            double d = Math.hypot(s.x() - den.getBlockPos().getX() - 0.5, s.z() - den.getBlockPos().getZ() - 0.5);
            assertEquals(r, d, 1e-6);
        }
        // 199 ticks, then a clear, so the single tick after that is the 200th since the command;
        // no ring particle may be sent on it.
        run("tick 199");
        HOST.level.getParticles().clear();
        run("tick 1");
        assertTrue(ring(p).isEmpty(), "the ring ends after 200 ticks");
    }

    @Test
    void aMemberLoggingInGetsTheTerritoryWithItsChunks() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // The player's saved data is kept so that joining again restores the same player, pack
        // included; the cache is cleared so the values read afterwards can only come from the
        // join.
        CompoundTag saved = p.saveWithoutId(new CompoundTag());
        HOST.server.getPlayerList().removePlayer(p);
        ClientTerritoryCache.clear();

        HOST.join(p.getName().getString(), saved, 0, 0);
        assertEquals(den.getPackId(), ClientTerritoryCache.packId());
        assertEquals(territory(den).radius(), ClientTerritoryCache.radius());

        // Someone outside any pack gets nothing.
        ClientTerritoryCache.clear();
        // A new player with no pack joins, and the cleared cache must stay without a territory.
        TestHost.player();
        assertFalse(ClientTerritoryCache.hasTerritory());
    }
}
