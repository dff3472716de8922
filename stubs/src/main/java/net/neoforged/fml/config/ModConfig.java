// Stand-in for the host (NeoForge 21.1): ModConfig, one config file of a mod.
package net.neoforged.fml.config;

import java.nio.file.Path;

public class ModConfig {

    public enum Type {
        COMMON
    }

    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    /** Host-side: loads this config from configDir/fileName (written with defaults on first start). */
    public void load(Path configDir) {
        spec.loadFrom(configDir.resolve(fileName));
    }
}
