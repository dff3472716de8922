package com.zenratra.common.system;

import static com.zenratra.TestHost.data;
import static com.zenratra.TestHost.HOST;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import net.minecraft.server.level.ServerPlayer;

/** Shared set-up for the systems' job tests: a den's territory, and the wait between two orders. */
public final class SystemsSetup {

    private SystemsSetup() {
    }

    public static TerritoryEntry territory(DenBlockEntity den) {
        return PackTerritoryData.get(HOST.level).getTerritory(den.getPackId());
    }

    /** The 5 seconds between two orders pass (the mod counts them on the wall clock). */
    public static void orderWaitPasses(ServerPlayer p) {
        data(p).setLastOrderIssueMs(0);
    }
}
