/*
 * Issues orders through commands and the fang's howl, then checks where they show: the player's
 * active order list (read by orders), flags on each pack wolf, and the orders kept in the den.
 * orderWaitPasses is called between orders so that the next one is not refused by the wait. The
 * tests cover the expiry of a gather order, stay and defend undone by cancel, the wait and the
 * three-order cap, the cancel replies, the howl wait, a player with no pack, and orders restored
 * from the den when the player rejoins.
 */
package com.zenratra.common.system;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.data;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.orderWaitPasses;
import static com.zenratra.TestHost.wolf;
import static com.zenratra.TestHost.wolves;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 38: orders take effect on the wolves, expire, obey their limits and come back at login. */
class AlphaOrderJobsTest {

    static List<AlphaOrderType> orders(ServerPlayer p) {
        // Only the order types are kept, in list order, so tests compare against List.of in the
        // expected sequence.
        return data(p).getActiveOrders().stream().map(AlphaOrder::type).toList();
    }

    @Test
    void rallyHowlGathersThePackUntilItExpires() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        // With the fang in hand, a use with no target is the rallying howl, which issues the
        // gather order.
        run("/give wolvcraft:alpha_fang", "use");

        wolves(den).forEach(w -> assertTrue(w.isRallied(), w.getWolfName()));
        assertEquals(List.of(AlphaOrderType.GATHER), den.getPersistedOrders().stream().map(AlphaOrder::type).toList());

        // After 1240 ticks the gather order is gone from the player's list, and the wolves' rally
        // flags must be cleared with it.
        run("tick 1240");
        assertEquals(List.of(), orders(p));
        wolves(den).forEach(w -> assertFalse(w.isRallied(), w.getWolfName()));
        assertFalse(data(p).isAlphaOrderActive());
    }

    @Test
    void stayAndDefendReachTheWolvesAndCancelUndoesThem() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity beta = wolf(den, WolfRole.BETA);
        // Each order gets one tick to reach the wolves, and the wait between the two keeps defend
        // from being refused.
        run("/wolvcraft order stay", "tick 1");
        orderWaitPasses(p);
        run("/wolvcraft order defend", "tick 1");

        wolves(den).forEach(w -> assertTrue(w.isStayOrderActive(), w.getWolfName()));
        // Defend shows on the beta's role AI rather than as a flag on every wolf.
        assertTrue(beta.getRoleAi().isDefendOrderGuard());

        run("/wolvcraft order cancel all", "tick 1");
        assertTrue(seen(p).endsWith("All orders are cancelled."), seen(p));
        wolves(den).forEach(w -> assertFalse(w.isStayOrderActive(), w.getWolfName()));
        assertFalse(beta.getRoleAi().isDefendOrderGuard());
    }

    @Test
    void orderLimitsAndRefusals() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);

        // 5 seconds between two orders.
        run("/wolvcraft order stay", "/wolvcraft order hunt");
        // Hunt, given with no wait, is refused, so the list still holds only stay.
        assertTrue(seen(p).endsWith("Wait a moment before giving another order."), seen(p));
        assertEquals(List.of(AlphaOrderType.STAY), orders(p));

        // At most 3 orders: the oldest (stay) is dropped and its effect undone.
        for (String type : List.of("defend", "hunt", "patrol")) {
            // With stay, defend and hunt active, patrol is the fourth order and pushes out stay.
            orderWaitPasses(p);
            run("/wolvcraft order " + type);
        }
        assertEquals(List.of(AlphaOrderType.DEFEND, AlphaOrderType.HUNT, AlphaOrderType.PATROL), orders(p));
        wolves(den).forEach(w -> assertFalse(w.isStayOrderActive(), w.getWolfName()));

        // Cancelling a type that is not active says nothing; cancelling an active one does.
        p.received.clear();
        run("/wolvcraft order cancel stay", "/wolvcraft order cancel hunt", "/wolvcraft order cancel sit");
        // Stay was already dropped, so its cancel prints nothing; hunt is cancelled; and sit is
        // not an order type, so only the unknown-type reply follows.
        assertEquals("[Wolvcraft] Order cancelled: Hunt.\nType d'ordre inconnu.", seen(p));

        // GATHER also waits for the howl (30 s) after a howl.
        orderWaitPasses(p);
        run("/wolvcraft howl");
        orderWaitPasses(p);
        run("/wolvcraft order gather");
        // (?s) lets .* run across the line breaks of earlier messages, and the remaining time may
        // read 30 or 31 seconds.
        assertTrue(seen(p).matches("(?s).*Your howl needs 3[01] more seconds\\.$"), seen(p));

        // Without a pack no order is taken.
        ServerPlayer loner = TestHost.player();
        run("/wolvcraft order stay");
        // The loner has no den, so its order list stays empty.
        assertEquals(List.of(), orders(loner));
    }

    @Test
    void ordersKeptInTheDenAreRestoredAtLogin() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        run("/wolvcraft order stay", "tick 1");
        // The player's NBT is saved before removal and handed to join, so the player comes back
        // with the same saved data under the same name.
        CompoundTag saved = p.saveWithoutId(new CompoundTag());
        HOST.server.getPlayerList().removePlayer(p);
        // As after a restart: the wolves' stay flag is not saved.
        wolves(den).forEach(w -> w.setStayOrderActive(false));

        ServerPlayer back = HOST.join(p.getName().getString(), saved, 0, 0);
        // One tick after joining, stay must be back in the player's list and active on every wolf.
        run("tick 1");
        assertEquals(List.of(AlphaOrderType.STAY), orders(back));
        wolves(den).forEach(w -> assertTrue(w.isStayOrderActive(), w.getWolfName()));
    }
}
