package com.zenratra.neoforge121.glue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.zenratra.TestHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 56: the morph bridge with the morph mod's stand-in (a child JVM). Without it, the no-op bridge is checked by
 * ModBootTest, /wolvcraft debug morph (ZenratraCommandTest) and job 40's AlphaTerritoryMorphJobsTest.
 */
class MorphBridgeJobsTest {

    @Test
    void withTheMorphModAWolfShapePutsTheAlphaInWolfMode(@TempDir Path dir) throws Exception {
        String morph = System.getProperty("morph.classes");
        assumeTrue(morph != null, "-Dmorph.classes=<the morph stand-in's classes> is not set");
        List<String> out = TestHost.launch(dir, morph,
            "/give wolvcraft:den", "use 0 63 3", "/tp 25 64 3",
            "/shape minecraft:wolf", "/wolvcraft alpha status", "/shape none",      // sync off: ignored
            "/wolvcraft morph sync on", "tick 30", "/wolvcraft alpha status",      // the territory morphs it
            "/shape none", "/wolvcraft alpha status",
            "/shape minecraft:wolf", "/shape none",
            "/tp 0 64 0", "/shape minecraft:wolf", "quit");                         // near its den: ignored
        String all = String.join("\n", out);
        assertEquals(List.of("[chat] Mode: HUMAN", "[chat] Mode: WOLF", "[chat] Mode: HUMAN"),
            out.stream().filter(l -> l.startsWith("[chat] Mode:")).toList(), all);
        assertEquals(2, out.stream().filter(l -> l.endsWith("You take wolf form: Alpha mode wolf.")).count(), all);
        assertEquals(2, out.stream().filter(l -> l.endsWith("You return to human form.")).count(), all);
        assertTrue(all.contains("[chat] Dev has made the advancement [Wolf Mode]"), all);  // alpha_mode WOLF
        assertTrue(all.contains("[chat] Dev has made the advancement [Morph Sync]"), all);
    }
}
