package com.zenratra.neoforge121.glue.client.gui;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 20 and 48: the Alpha Fang on a pack wolf opens its inspect screen; the role wheel changes its role. */
class WolfInspectScreenJobsTest {

    @Test
    void inspectScreenShowsTheWolfAndItsWheelChangesTheRole() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = TestHost.found(p);
        PackWolfEntity gamma = TestHost.wolf(den, WolfRole.GAMMA);
        run("/give wolvcraft:alpha_fang", "use " + gamma.getUUID());
        assertInstanceOf(WolfInspectScreen.class, HOST.mc.screen);
        TestHost.assertDone(p, "use_alpha_fang_on_wolf");
        assertEquals(0xFF9A8268, TestHost.pixel(73, 100), "the panel's left edge, not dimmed");
        String shown = TestHost.drawn();
        assertTrue(shown.contains(gamma.getWolfName() + "\nRole: γ Gamma"), shown);

        // The wheel's five buttons sit on a circle of radius 44 around (213, label y + 52),
        // clockwise from the top: β γ δ ε ω. ε is at 126°.
        int wheelY = HOST.mc.renderGui(HOST.hooks()).texts().stream()
                .filter(t -> t.text().equals("Change role")).findFirst().orElseThrow().y() + 52;
        run("click " + (213 + (int) (44 * Math.cos(Math.toRadians(126)))) + " " + (wheelY + (int) (44 * Math.sin(Math.toRadians(126)))), "tick 1");
        assertEquals(WolfRole.EPSILON, gamma.getRole());
        assertTrue(seen(p).contains(gamma.getWolfName() + " is now Epsilon (healer)."), seen(p));
        assertInstanceOf(WolfInspectScreen.class, HOST.mc.screen);
        assertTrue(TestHost.drawn().contains("Role: ε Epsilon"));
        run("close");
    }
}
