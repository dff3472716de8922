// Stand-in for the host (NeoForge 21.1): ModContainer, a loaded mod with its configs.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {

    private final List<ModConfig> configs = new ArrayList<>();

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** Host-side: loads every registered config from configDir (the run folder's config/). */
    public void loadConfigs(Path configDir) {
        for (ModConfig config : configs) {
            config.load(configDir);
        }
    }
}
