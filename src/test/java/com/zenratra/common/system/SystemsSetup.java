package com.zenratra.common.system;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/** Shared set-up for the systems' job tests: a pack founded by the player's own actions. */
public final class SystemsSetup {

    private SystemsSetup() {
    }

    /** Places a den 3 blocks south of the player (as `/give wolvcraft:den` + `use x 63 z` do). */
    public static DenBlockEntity found(ServerPlayer p) {
        BlockPos ground = p.blockPosition().offset(0, -1, 3);
        run("/give wolvcraft:den", "use " + xyz(ground), "tick 1");
        return (DenBlockEntity) HOST.level.getBlockEntity(ground.above());
    }

    public static String xyz(BlockPos p) {
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }

    public static List<PackWolfEntity> wolves(DenBlockEntity den) {
        return den.getWolfUUIDs().stream().map(u -> (PackWolfEntity) HOST.level.getEntity(u)).toList();
    }

    public static PackWolfEntity wolf(DenBlockEntity den, WolfRole role) {
        return wolves(den).stream().filter(w -> w.getRole() == role).findFirst().orElseThrow();
    }

    public static PackPlayerData data(ServerPlayer p) {
        return p.getData(ZenratraAttachments.PACK_PLAYER_DATA);
    }

    public static TerritoryEntry territory(DenBlockEntity den) {
        return PackTerritoryData.get(HOST.level).getTerritory(den.getPackId());
    }

    /** The 5 seconds between two orders pass (the mod counts them on the wall clock). */
    public static void orderWaitPasses(ServerPlayer p) {
        data(p).setLastOrderIssueMs(0);
    }
}
