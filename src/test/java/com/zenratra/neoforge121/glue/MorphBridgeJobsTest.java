package com.zenratra.neoforge121.glue;

import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.zenratra.TestHost;
import com.zenratra.common.SaveLoadJobsTest;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.registry.ZenratraAttachments;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 56: the morph bridge, without the morph mod (the shared host) and with its stand-in (a child JVM). */
class MorphBridgeJobsTest {

    @Test
    void withoutTheMorphModTheNoOpBridgeAnswers() {
        ServerPlayer p = TestHost.player();
        BlockPos ground = p.blockPosition().offset(0, -1, 3);
        run("/give wolvcraft:den", "use " + ground.getX() + " " + ground.getY() + " " + ground.getZ(),
            "/wolvcraft debug morph", "/shape minecraft:wolf", "/wolvcraft morph sync on", "tick 25");
        String chat = seen(p);
        assertTrue(MorphBridges.isNoOp());
        assertTrue(chat.contains("[Debug] No morph mod: the morph bridge does nothing."), chat);
        assertFalse(chat.contains("takes the shape"), chat);
        // inside its territory with sync on, the territory asks for a wolf form nobody can give
        assertTrue(chat.contains("Your territory calls you to take wolf form."), chat);
        assertNotEquals(AlphaMode.WOLF, p.getData(ZenratraAttachments.PACK_PLAYER_DATA).getAlphaMode());
    }

    @Test
    void withTheMorphModAWolfShapePutsTheAlphaInWolfMode(@TempDir Path dir) throws Exception {
        String morph = System.getProperty("morph.classes");
        assumeTrue(morph != null, "-Dmorph.classes=<the morph stand-in's classes> is not set");
        List<String> out = SaveLoadJobsTest.launch(dir, morph, "/wolvcraft debug morph",
            "/give wolvcraft:den", "use 0 63 3", "/tp 25 64 3",
            "/shape minecraft:wolf", "/wolvcraft alpha status", "/shape none",      // sync off: ignored
            "/wolvcraft morph sync on", "tick 30", "/wolvcraft alpha status",      // the territory morphs it
            "/shape none", "/wolvcraft alpha status",
            "/shape minecraft:wolf", "/shape none",
            "/tp 0 64 0", "/shape minecraft:wolf", "quit");                         // near its den: ignored
        String all = String.join("\n", out);
        assertTrue(all.contains("[Debug] Active morph instincts: []"), all);
        assertEquals(List.of("[chat] Mode: HUMAN", "[chat] Mode: WOLF", "[chat] Mode: HUMAN"),
            out.stream().filter(l -> l.startsWith("[chat] Mode:")).toList(), all);
        assertEquals(2, out.stream().filter(l -> l.endsWith("You take wolf form: Alpha mode wolf.")).count(), all);
        assertEquals(2, out.stream().filter(l -> l.endsWith("You return to human form.")).count(), all);
        assertEquals(3, out.stream().filter(l -> l.contains("takes the shape of")).count(), all);
    }
}
