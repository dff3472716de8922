/*
 * Chooses pack names as translation keys and turns stored names back into keys for display.
 * randomKey draws from the generic list, while randomKeyForBiome draws from a small pool per
 * TerritoryBiomeType and falls back to the generic list when a biome has no pool. resolveKey keeps
 * keys as they are, maps old French display strings to keys and substitutes a default for anything
 * else; both displayName overloads resolve the key and render it to a plain string.
 */
package com.zenratra.common.util;

import com.zenratra.common.territory.TerritoryBiomeType;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Random pack names as translatable keys. Player-facing text is always resolved via {@link net.minecraft.network.chat.Component#translatable}.
 */
public final class PackNameGenerator {

    /**
     * Index order matters: resolveKey returns index 0 (ashes) for null or empty input and index 19
     * for unrecognized text, so inserting or reordering entries changes those defaults.
     */
    private static final String[] GENERIC_KEYS = {
        "pack.wolvcraft.name.ashes",
        "pack.wolvcraft.name.frost",
        "pack.wolvcraft.name.black_stones",
        "pack.wolvcraft.name.twilight",
        "pack.wolvcraft.name.mist",
        "pack.wolvcraft.name.red_moon",
        "pack.wolvcraft.name.great_wind",
        "pack.wolvcraft.name.thorns",
        "pack.wolvcraft.name.dark_gorge",
        "pack.wolvcraft.name.eternal_frost",
        "pack.wolvcraft.name.dead_bark",
        "pack.wolvcraft.name.high_stones",
        "pack.wolvcraft.name.silence",
        "pack.wolvcraft.name.marsh",
        "pack.wolvcraft.name.torrent",
        "pack.wolvcraft.name.white_bones",
        "pack.wolvcraft.name.north_flank",
        "pack.wolvcraft.name.bare_rocks",
        "pack.wolvcraft.name.hollow_claw",
        "pack.wolvcraft.name.deep_woods",
    };

    /**
     * Indexed by ordinal and sized to the enum, so every constant has a slot; a constant not
     * assigned below stays null and randomKeyForBiome falls back to the generic list for it.
     */
    private static final String[][] BIOME_KEYS = new String[TerritoryBiomeType.values().length][];

    static {
        BIOME_KEYS[TerritoryBiomeType.FOREST.ordinal()] = new String[] {
            "pack.wolvcraft.name.deep_woods",
            "pack.wolvcraft.name.dead_bark",
            "pack.wolvcraft.name.thorns",
        };
        BIOME_KEYS[TerritoryBiomeType.PLAINS.ordinal()] = new String[] {
            "pack.wolvcraft.name.great_wind",
            "pack.wolvcraft.name.north_flank",
            "pack.wolvcraft.name.twilight",
        };
        // Several pools use keys absent from GENERIC_KEYS (sun_scorched, red_dunes and others);
        // resolveKey passes them through by prefix, and no legacy French name maps to them.
        BIOME_KEYS[TerritoryBiomeType.SAVANNA.ordinal()] = new String[] {
            "pack.wolvcraft.name.sun_scorched",
            "pack.wolvcraft.name.gold_grass",
            "pack.wolvcraft.name.dry_wind",
        };
        BIOME_KEYS[TerritoryBiomeType.TAIGA.ordinal()] = new String[] {
            "pack.wolvcraft.name.frost",
            "pack.wolvcraft.name.north_flank",
            "pack.wolvcraft.name.silence",
        };
        BIOME_KEYS[TerritoryBiomeType.SNOWY.ordinal()] = new String[] {
            "pack.wolvcraft.name.eternal_frost",
            "pack.wolvcraft.name.frost",
            "pack.wolvcraft.name.white_bones",
        };
        BIOME_KEYS[TerritoryBiomeType.DESERT.ordinal()] = new String[] {
            "pack.wolvcraft.name.bare_rocks",
            "pack.wolvcraft.name.red_dunes",
            "pack.wolvcraft.name.ashes",
        };
        BIOME_KEYS[TerritoryBiomeType.JUNGLE.ordinal()] = new String[] {
            "pack.wolvcraft.name.emerald_shadow",
            "pack.wolvcraft.name.thorns",
            "pack.wolvcraft.name.torrent",
        };
        // OTHER uses the generic list
        BIOME_KEYS[TerritoryBiomeType.OTHER.ordinal()] = GENERIC_KEYS;
    }

    private PackNameGenerator() {}

    public static String randomKey(RandomSource random) {
        // nextInt(length) yields an index from 0 to length - 1, so each of the 20 generic keys is
        // equally likely.
        return GENERIC_KEYS[random.nextInt(GENERIC_KEYS.length)];
    }

    public static String randomKeyForBiome(TerritoryBiomeType biome, RandomSource random) {
        // A null biome throws here on ordinal() rather than falling back.
        String[] keys = BIOME_KEYS[biome.ordinal()];
        if (keys == null || keys.length == 0) return randomKey(random);
        return keys[random.nextInt(keys.length)];
    }

    /**
     * Maps legacy French display strings to translation keys. Keys starting with {@code pack.} pass through.
     */
    public static String resolveKey(@Nullable String stored) {
        if (stored == null || stored.isEmpty()) {
            return GENERIC_KEYS[0];
        }
        // Anything in this namespace is returned unchanged, without checking that it is one of the
        // known keys.
        if (stored.startsWith("pack.wolvcraft.")) {
            return stored;
        }
        // Matching is exact and case-sensitive, accents included: "Meute du Givre" becomes
        // pack.wolvcraft.name.frost, while "meute du givre" falls to the default branch.
        return switch (stored) {
            case "Meute des Cendres" -> "pack.wolvcraft.name.ashes";
            case "Meute du Givre" -> "pack.wolvcraft.name.frost";
            case "Meute des Pierres Noires" -> "pack.wolvcraft.name.black_stones";
            case "Meute du Crépuscule" -> "pack.wolvcraft.name.twilight";
            case "Meute des Brumes" -> "pack.wolvcraft.name.mist";
            case "Meute de la Lune Rouge" -> "pack.wolvcraft.name.red_moon";
            case "Meute du Grand Vent" -> "pack.wolvcraft.name.great_wind";
            case "Meute des Épines" -> "pack.wolvcraft.name.thorns";
            case "Meute du Ravin Sombre" -> "pack.wolvcraft.name.dark_gorge";
            case "Meute du Gel Éternel" -> "pack.wolvcraft.name.eternal_frost";
            case "Meute de l'Écorce Morte" -> "pack.wolvcraft.name.dead_bark";
            case "Meute des Hautes Pierres" -> "pack.wolvcraft.name.high_stones";
            case "Meute du Silence" -> "pack.wolvcraft.name.silence";
            case "Meute des Marais" -> "pack.wolvcraft.name.marsh";
            case "Meute du Torrent" -> "pack.wolvcraft.name.torrent";
            case "Meute des Os Blancs" -> "pack.wolvcraft.name.white_bones";
            case "Meute du Flanc Nord" -> "pack.wolvcraft.name.north_flank";
            case "Meute des Roches Nues" -> "pack.wolvcraft.name.bare_rocks";
            case "Meute de la Griffe Creuse" -> "pack.wolvcraft.name.hollow_claw";
            case "Meute du Fond des Bois" -> "pack.wolvcraft.name.deep_woods";
            // The default also keeps keys from any other pack. namespace, so "pack.other.x" stays
            // as is while plain text such as "Loups" gets the fallback key.
            default -> stored.startsWith("pack.")
                ? stored
                : GENERIC_KEYS[19]; // deep_woods fallback
        };
    }

    /**
     * Both overloads resolve the stored value first, so legacy names and null still yield a key
     * before getString flattens the translatable component into text.
     */
    public static String displayName(ServerPlayer player, String stored) {
        return Component.translatable(resolveKey(stored)).getString();
    }

    public static String displayName(String stored) {
        return Component.translatable(resolveKey(stored)).getString();
    }
}
