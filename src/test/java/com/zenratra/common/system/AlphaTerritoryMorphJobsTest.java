package com.zenratra.common.system;

import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.data;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.territory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.ClientAlphaHudCache;
import com.zenratra.common.player.AlphaMode;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * Job 40: inside the territory with morph sync on, the alpha's mode follows the morph. Without the morph mod the
 * no-op bridge says "not a wolf": wolf mode is left and the player is asked to take wolf form.
 */
class AlphaTerritoryMorphJobsTest {

    @Test
    void insideTheTerritoryTheModeFollowsTheMorph() {
        ServerPlayer p = TestHost.player();
        found(p);
        run("/wolvcraft alpha wolf", "/wolvcraft morph sync on", "tick 20");

        assertEquals(AlphaMode.HUMAN, data(p).getAlphaMode());
        assertEquals(AlphaMode.HUMAN.ordinal(), ClientAlphaHudCache.get().alphaModeOrdinal());
        assertTrue(seen(p).endsWith("Your territory calls you to take wolf form."), seen(p));
    }

    @Test
    void modeIsLeftAloneWithSyncOffOrOutside() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        run("/wolvcraft alpha wolf", "tick 20");
        assertEquals(AlphaMode.WOLF, data(p).getAlphaMode());

        int out = den.getBlockPos().getZ() + territory(den).radius() + 40;
        run("/tp " + den.getBlockPos().getX() + " 64 " + out, "/wolvcraft morph sync on", "tick 20");
        assertEquals(AlphaMode.WOLF, data(p).getAlphaMode());
        assertFalse(seen(p).contains("take wolf form"), seen(p));
    }
}
