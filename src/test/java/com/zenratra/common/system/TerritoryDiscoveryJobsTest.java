/*
 * Waits for the den's scout to report new land, then checks that every place the discovery reaches
 * agrees. Those places are the territory's chunk map, the biome kept for the new chunk, the radius
 * on the entry, on the den and in the client cache, and a scout report in the territory log. The
 * chunk keys from before and after are compared to find an added chunk, whose packed coordinates
 * are split to rebuild the block at its middle.
 */
package com.zenratra.common.system;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.territory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.TerritoryChunkMap;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 42: the pack's scout discovers chunks; their biomes are kept, the radius grows and the members are told. */
class TerritoryDiscoveryJobsTest {

    @Test
    void theScoutAddsLandAndTheAlphaIsTold() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        TerritoryEntry entry = territory(den);
        // Copying the key set keeps a fixed record of the chunks known before the scout runs.
        Set<Long> before = new HashSet<>(entry.chunkMap().snapshot().keySet());
        int radius = entry.radius();

        // The groups capture the scout's name, the biome word and the new reach in blocks.
        Pattern told = Pattern.compile("(\\S+) discovered new land \\((\\w+)\\)\\. The territory now reaches (\\d+) blocks\\.");
        // Up to 30 passes of 20 ticks, 600 ticks in all, stopping as soon as the message appears.
        for (int i = 0; i < 30 && !told.matcher(seen(p)).find(); i++) {
            run("tick 20");
        }
        Matcher m = told.matcher(seen(p));
        assertTrue(m.find(), seen(p));

        Set<Long> added = new HashSet<>(entry.chunkMap().snapshot().keySet());
        added.removeAll(before);
        assertTrue(!added.isEmpty());
        long key = added.iterator().next();
        // The high 32 bits hold chunk x and the low 32 bits hold chunk z; for example, the key (3L
        // << 32) | 0xFFFFFFFFL gives cx 3 and, through the int cast, cz -1.
        int cx = (int) (key >> 32);
        int cz = (int) key;
        // Shifting left by 4 turns a chunk coordinate into a block coordinate, and adding 8 aims
        // at the chunk's middle; for example, cx 3 gives x 56.
        BlockPos middle = new BlockPos((cx << 4) + 8, entry.centerPos().getY(), (cz << 4) + 8);
        assertEquals(TerritoryBiomeType.fromLevel(HOST.level, middle), entry.chunkMap().biomeAt(cx, cz));
        // The entry's radius may stay equal, but the reach named in the message must exceed the
        // starting radius.
        assertTrue(entry.radius() >= radius && Integer.parseInt(m.group(3)) > radius, m.group());
        assertEquals(entry.radius(), den.getTerritoryRadius());
        assertEquals(entry.radius(), ClientTerritoryCache.radius());
        assertTrue(ClientTerritoryCache.discoveredChunkKeys().contains(TerritoryChunkMap.key(cx, cz)));
        // The log must hold a scout report that names the same scout as the chat message.
        assertTrue(den.getTerritoryLog().getEntries().stream()
                .anyMatch(e -> e.eventType() == TerritoryLogEventType.SCOUT_REPORT && e.description().contains(m.group(1))));
    }
}
