/*
 * Declares the common config spec in a static block. Two HUD settings go under a hud section and
 * three debug switches go under a debug section, and each value is exposed through a typed getter.
 * The spec is built once, after every value is defined. register then attaches it to the mod
 * container as the file wolvcraft-common.toml, and the getters read the loaded values through the
 * spec.
 */
package com.zenratra.common.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Configuration centralisée pour wolvcraft-common. */
public final class ZenratraConfig {

    /**
     * Each push opens a TOML section and each pop closes it, so a value defined between them is
     * stored under that section's key, such as hud.hud_scale.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue DEBUG_MODE;
    private static final ModConfigSpec.BooleanValue DEBUG_ENTITIES;
    private static final ModConfigSpec.BooleanValue DEBUG_TERRITORY;
    private static final ModConfigSpec.BooleanValue HUD_ENABLED;
    private static final ModConfigSpec.DoubleValue HUD_SCALE;

    static {
        BUILDER.comment("Wolvcraft Mod — Configuration générale")
                .push("hud");

        HUD_ENABLED = BUILDER
                .comment("Affiche le HUD Alpha.")
                .define("hud_enabled", true);

        HUD_SCALE = BUILDER
                .comment("Échelle du HUD Alpha (0.5 - 2.0).")
                .defineInRange("hud_scale", 1.0, 0.5, 2.0);

        BUILDER.pop();

        BUILDER
                .push("debug");

        DEBUG_MODE = BUILDER
                .comment("Active les logs de debug (console). Équivalent à /zenratra debug all.")
                .define("debug_mode", false);

        DEBUG_ENTITIES = BUILDER
                .comment("Active les overlays visuels de debug au-dessus des PackWolf (client uniquement).")
                .define("debug_entities", false);

        DEBUG_TERRITORY = BUILDER
                .comment("Active les particules de bordure de territoire (client uniquement, Phase 4).")
                .define("debug_territory", false);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    /** Mode debug console (logs). */
    public static boolean debugMode()       { return DEBUG_MODE.get(); }
    /** Overlays visuels sur PackWolf (client). */
    public static boolean debugEntities()   { return DEBUG_ENTITIES.get(); }
    /** Particules territoire (client). */
    public static boolean debugTerritory()  { return DEBUG_TERRITORY.get(); }
    /** HUD Alpha visible. */
    public static boolean hudEnabled()      { return HUD_ENABLED.get(); }
    /** Échelle du HUD Alpha. */
    public static float hudScale()          { return HUD_SCALE.get().floatValue(); }

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, SPEC, "wolvcraft-common.toml");
    }

    private ZenratraConfig() {}
}
