package com.zenratra.common.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.zenratra.TestHost;

import net.neoforged.fml.ModContainer;

/** Job 2: wolvcraft-common.toml is written on first start and a user's edits are what the mod reads. */
class ZenratraConfigTest {

    @Test
    void writtenOnFirstStartAndEditsAreRead() throws Exception {
        Path runConfig = TestHost.runDir().resolve("config");
        String toml = Files.readString(runConfig.resolve("wolvcraft-common.toml"));
        for (String key : new String[] {"hud_enabled = true", "hud_scale = 1.0", "debug_mode = false",
            "debug_entities = false", "debug_territory = false"}) {
            assertTrue(toml.contains(key), toml);
        }

        Path edited = Files.createTempDirectory("wolvcraft-config");
        Files.writeString(edited.resolve("wolvcraft-common.toml"), toml
            .replace("hud_enabled = true", "hud_enabled = false")
            .replace("debug_mode = false", "debug_mode = true")
            .replace("debug_entities = false", "debug_entities = true")
            .replace("debug_territory = false", "debug_territory = true"));
        ModContainer mod = TestHost.HOST.mods.stream().filter(m -> m.getModId().equals("wolvcraft")).findFirst().orElseThrow();
        try {
            mod.loadConfigs(edited);
            assertFalse(ZenratraConfig.hudEnabled());
            assertTrue(ZenratraConfig.debugMode());
            assertTrue(ZenratraConfig.debugEntities());
            assertTrue(ZenratraConfig.debugTerritory());
        } finally {
            mod.loadConfigs(runConfig);
        }
    }
}
