/*
 * Plays a boundary stone through placing, reading and breaking by a stranger, and checks the chat,
 * the block in the world and the owner's territory entry. The first test puts the stone exactly
 * one radius south of the den, clicks it, then has a second player break it. The second test
 * checks both placement refusals, one with no territory and one away from the border, and that
 * each refusal leaves the block air and the item in hand.
 */
package com.zenratra.common.block;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 8: the boundary stone placed on the border, read, and broken by a stranger; the placing refusals. */
class BoundaryStoneJobsTest {

    @Test
    void stoneMarksTheBorderTellsItsAgeAndReportsItsBreaking() {
        ServerPlayer owner = TestHost.player();
        DenBlockEntity den = found(owner);
        TerritoryEntry entry = TestHost.territory(den);
        // Offsetting z by the territory radius, at the den's height, puts the stone on the
        // southern edge of the claim.
        BlockPos stone = den.getBlockPos().offset(0, 0, entry.radius());
        // use targets the block below the stone's spot, so the stone is placed on top of that
        // block.
        run("/give wolvcraft:boundary_stone", "use " + xyz(stone.below()));
        assertTrue(seen(owner).contains("Tu as marqué la frontière de ton territoire."), seen(owner));
        assertTrue(HOST.level.getBlockState(stone).is(ZenratraBlocks.BOUNDARY_STONE.get()));
        assertEquals(List.of(stone), entry.borderMarkers());
        TestHost.assertDone(owner, "boundary_stone_placed");

        run("use " + xyz(stone));
        // Clicking the stone reports its age and how many intrusions were repelled; a freshly
        // placed stone reads 0 and 0.
        assertTrue(seen(owner).endsWith("Cette frontière tient depuis 0 min.\n[Wolvcraft] 0 intrusions ont été repoussées depuis sa pose."), seen(owner));

        // A second player, 20 blocks east on the stone's row, is the one who breaks it; the
        // following actions are that player's.
        TestHost.player(20, stone.getZ());
        run("break " + xyz(stone));
        assertTrue(HOST.level.getBlockState(stone).isAir());
        assertTrue(seen(owner).contains("Une de nos pierres de marque a été détruite."), seen(owner));
        assertEquals(List.of(), entry.borderMarkers());
        // The same entry shows the stone removed, one intruder counted, and a threat level of at
        // least MEDIUM.
        assertEquals(1, entry.intruderCount());
        assertTrue(entry.threatLevel().ordinal() >= ThreatLevel.MEDIUM.ordinal());
    }

    @Test
    void stoneIsRefusedWithoutATerritoryOrAwayFromTheBorder() {
        ServerPlayer p = TestHost.player();
        BlockPos ground = p.blockPosition().offset(-10, -1, -10);
        run("/give wolvcraft:boundary_stone", "use " + xyz(ground));
        assertTrue(seen(p).contains("Tu n'as pas encore de territoire."));
        assertTrue(HOST.level.getBlockState(ground.above()).isAir());
        // The single item is still in hand, so the refused placement used nothing.
        assertEquals(1, p.getMainHandItem().getCount());

        ServerPlayer owner = TestHost.player();
        found(owner);
        // The same ten-block diagonal offset, this time from a player who owns a territory, is a
        // spot away from the border, so the second refusal is given.
        ground = owner.blockPosition().offset(-10, -1, -10);
        run("/give wolvcraft:boundary_stone", "use " + xyz(ground));
        assertTrue(seen(owner).contains("Pose la pierre en bordure du territoire"));
        assertTrue(HOST.level.getBlockState(ground.above()).isAir());
        assertTrue(owner.getMainHandItem().is(ZenratraBlocks.BOUNDARY_STONE_ITEM.get()));
    }
}
