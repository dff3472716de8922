/*
 * Checks the den block's jobs by playing them through the console: founding a pack, the lore book
 * handed over, refused placements, storing meat, breaking, and the den's periodic upkeep of its
 * roster and morale. Each test uses its own player, placed far from the others, and calls found()
 * when it needs a pack. Results are read from the chat, the den's block entity, the player's pack
 * data, the territory store and the client-side cache.
 */
package com.zenratra.common.block;

import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.xyz;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.territory.PackTerritoryData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;

import org.junit.jupiter.api.Test;

/** Jobs 3, 5-7 and 24: the den placed, fed, broken and ticking, and the book given at founding (job 4: DenScreenJobsTest). */
public class DenJobsTest {

    @Test
    void placingTheDenFoundsAPack() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        UUID pack = den.getPackId();

        String chat = seen(p);
        assertTrue(chat.contains("3 wolves have come to join you."), chat);
        assertTrue(chat.contains("This land is yours now."), chat);
        // The name is one of three, so the pattern accepts any of them; (?s) lets .* cross the
        // line breaks between messages.
        assertTrue(chat.matches("(?s).*Your pack will be known as Pack of the (Great Wind|North Flank|Twilight)\\..*"), chat);
        assertEquals(pack, TestHost.data(p).getPackId());
        assertEquals(den.getBlockPos(), TestHost.territory(den).centerPos());
        assertEquals(3, wolves(den).size());
        wolves(den).forEach(w -> assertEquals(pack, w.getPackId()));
        // The new pack id must also reach the client-side territory cache.
        assertEquals(pack, ClientTerritoryCache.packId());
        TestHost.assertDone(p, "territory_claimed", "pack_named", "lore_book_received");  // radius {"min": 8}
        assertFalse(TestHost.done(p, "territory_claimed_far"));                             // radius {"min": 500}
    }

    @Test
    void theBookGivenAtFoundingHasItsPages() {
        ServerPlayer p = TestHost.player();
        found(p);
        // key 2 selects the second hotbar slot, which is where the founding book is expected.
        run("key 2");
        ItemStack book = p.getMainHandItem();
        WrittenBookContent content = book.get(DataComponents.WRITTEN_BOOK_CONTENT);
        assertEquals("Mémoire des Anciens", TestHost.plain(book.getHoverName()));
        assertEquals(12, content.pages().size());
        assertEquals("Tu t'es reveille. La meute t'attendait.", content.pages().getFirst().raw().getString());
        assertEquals("Zenratra", content.author());
    }

    @Test
    void placementRefusalsGiveTheDenBack() {
        ServerPlayer owner = TestHost.player();
        found(owner);
        // A second den, 6 blocks east, offered by a player who already leads a pack.
        BlockPos second = owner.blockPosition().offset(6, -1, 0);
        run("/give wolvcraft:den", "use " + xyz(second));
        assertTrue(seen(owner).contains("You already lead a pack."));
        assertTrue(HOST.level.getBlockState(second.above()).isAir());
        assertEquals(1, owner.getMainHandItem().getCount());

        // The neighbour stands 40 blocks east on the owner's row, close enough to the first
        // territory to be refused, and must end with no pack.
        ServerPlayer neighbour = TestHost.player(40, owner.blockPosition().getZ());
        run("/give wolvcraft:den", "use 40 63 " + (owner.blockPosition().getZ() + 3));
        assertTrue(seen(neighbour).contains("Too close to another pack's territory."), seen(neighbour));
        assertTrue(HOST.level.getBlockState(new BlockPos(40, 64, owner.blockPosition().getZ() + 3)).isAir());
        assertEquals(1, neighbour.getMainHandItem().getCount());
        assertNull(TestHost.data(neighbour).getPackId());
    }

    @Test
    void meatIsStockedUntilTheStoreIsFull() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        String at = "use " + xyz(den.getBlockPos());
        // One stack of 64 brings the stock to 114, so the den already held 114 − 64 = 50 after
        // founding.
        run("/give minecraft:beef 64", at);
        assertTrue(seen(p).contains("64 meat stored in the den (stock: 114)."), seen(p));
        // The second stack raises the stock to 178. The third adds only 200 − 178 = 22, leaving 64
        // − 22 = 42 beef in hand and the store at its cap of 200.
        run("/give minecraft:beef 64", at, "/give minecraft:beef 64", at);
        assertEquals(200, den.getMeatStock());
        assertEquals(42, p.getMainHandItem().getCount());
        // A click on a full store takes nothing, so the 42 stay in hand.
        run(at);
        assertTrue(seen(p).endsWith("The den's meat store is full."), seen(p));
        assertEquals(42, p.getMainHandItem().getCount());
    }

    @Test
    void theDenBreaksOnlyOnceItsWolvesAreGone() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        UUID pack = den.getPackId();
        String at = xyz(den.getBlockPos());
        // While the wolves are alive, breaking is refused and the block entity stays.
        run("break " + at);
        assertTrue(seen(p).contains("Tu ne peux pas abandonner les tiens."));
        assertTrue(HOST.level.getBlockEntity(den.getBlockPos()) instanceof DenBlockEntity);

        // Once every wolf is killed by UUID, the second break goes through and removes the pack
        // from the player and from the territory store.
        wolves(den).forEach(w -> run("/kill " + w.getUUID()));
        run("break " + at);
        assertTrue(HOST.level.getBlockState(den.getBlockPos()).isAir());
        assertTrue(seen(p).endsWith("Your den is gone. The pack is scattered."), seen(p));
        assertNull(TestHost.data(p).getPackId());
        assertNull(PackTerritoryData.get(HOST.level).getTerritory(pack));
    }

    @Test
    void denTickDropsMissingWolvesAndStartsMoralePlay() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        List<PackWolfEntity> wolves = wolves(den);
        // discard removes the wolf without a death, so only the den's own upkeep notices it is
        // gone; within 200 ticks the roster drops to 2 and the alpha is told.
        wolves.get(0).discard();
        run("tick 200");
        assertEquals(2, den.getWolfUUIDs().size());
        assertTrue(seen(p).contains("Un membre de la meute est introuvable."), seen(p));

        // Morale 10 on the wolves pulls the den's cached average under 30; within 2200 ticks this
        // starts a play session between the two wolves that remain.
        wolves.forEach(w -> w.setMorale(10));
        run("tick 2200");
        assertTrue(den.getCachedAverageMorale() < 30, "average " + den.getCachedAverageMorale());
        assertTrue(seen(p).contains("2 wolves start playing together."), seen(p));
        assertTrue(wolves.get(1).getRoleAi().isMoralePlayActive());
        assertFalse(den.getMoralePlayCooldown() == 0);

        // Once the session is over, the 4800-tick cooldown lets a second one start.
        run("tick 1200");
        // Morale is lowered again and the chat cleared, so only a second start can match. Counting
        // the 1200 ticks before, 1200 + 3600 = 4800 ticks pass, the length of the cooldown.
        wolves.forEach(w -> w.setMorale(10));
        TestHost.clear(p);
        run("tick 3600");
        assertTrue(seen(p).contains("2 wolves start playing together."), seen(p));
    }
}
