/*
 * Checks which role changes a sneaking use allows and the refusal text when it does not, stepping
 * one wolf through ages and morale set by debug command. Each reply is read through cycle, and the
 * role is checked after the refused and the accepted uses.
 */
package com.zenratra.common.system.ai;

import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.wolf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 43 (and job 21's refusals): the role transition rules: age and morale before a wolf may leave Omega or Zeta, and the reason when not. */
class RoleTransitionJobsTest {

    /**
     * The player's received messages are emptied before the use, so the text returned is only that
     * use's reply; the caller must already have set up sneaking and the fang.
     */
    static String cycle(ServerPlayer p, PackWolfEntity w) {
        p.received.clear();
        run("use " + w.getUUID());
        return seen(p);
    }

    @Test
    void omegaAndZetaNeedAgeAndMorale() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        PackWolfEntity w = wolf(den, WolfRole.BETA);
        run("/give wolvcraft:alpha_fang", "sneak on");
        // This first use moves the founding beta to Omega, as the role check further down shows;
        // its reply is not examined.
        cycle(p, w);
        String name = w.getWolfName();

        run("/wolvcraft debug age set " + w.getUUID() + " 25");
        assertEquals("[Wolvcraft] " + name + " cannot become Gamma (hunter): too young.", cycle(p, w));
        run("/wolvcraft debug age set " + w.getUUID() + " 50");
        // Age 50 passes the age check, so morale 39 isolates the morale refusal, and the role
        // stays OMEGA after both refusals.
        w.setMorale(39);
        assertEquals("[Wolvcraft] " + name + " cannot become Gamma (hunter): morale too low.", cycle(p, w));
        assertEquals(WolfRole.OMEGA, w.getRole());

        // A pup growing up becomes a Zeta, who needs age 40 to take a role.
        run("/wolvcraft debug age set " + w.getUUID() + " 10", "/wolvcraft debug age set " + w.getUUID() + " 35");
        assertEquals(WolfRole.ZETA, w.getRole());
        w.setMorale(60);
        // Morale 60 clears the morale check, so the refusal at 35 can only be about age, and 45 is
        // then accepted.
        assertEquals("[Wolvcraft] " + name + " cannot become Beta (guardian): too young.", cycle(p, w));
        run("/wolvcraft debug age set " + w.getUUID() + " 45");
        assertTrue(cycle(p, w).startsWith("[Wolvcraft] " + name + " is now Beta (guardian)."), seen(p));
        assertEquals(WolfRole.BETA, w.getRole());
        run("sneak off");
    }
}
