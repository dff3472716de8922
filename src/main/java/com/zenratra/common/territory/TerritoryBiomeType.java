/*
 * Classifies the biome at a position into a coarse territory category, with a translation key and
 * a difficulty rating per category. fromLevel tests biome tags in a fixed order and falls back on
 * substrings of the biome's registry path, ending at OTHER.
 */
package com.zenratra.common.territory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

/**
 * Grande catégorie de biome pour la carte de territoire (forêt / plaines / savane + neige, etc.).
 */
public enum TerritoryBiomeType {

    FOREST,
    PLAINS,
    SAVANNA,
    TAIGA,
    SNOWY,
    DESERT,
    JUNGLE,
    OTHER;

    public String translationKey() {
        // Built from the lowercased constant name, e.g. SNOWY gives "biome.wolvcraft.snowy".
        return "biome.wolvcraft." + name().toLowerCase();
    }

    public int difficultyStars() {
        return switch (this) {
            case FOREST, PLAINS, SAVANNA -> 1;
            case TAIGA -> 2;
            case SNOWY, JUNGLE -> 3;
            case DESERT -> 4;
            // Only OTHER reaches this branch, rating 2 like TAIGA.
            default -> 2;
        };
    }

    public static TerritoryBiomeType fromLevel(ServerLevel level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        // Taiga is tested first, so a biome tagged both taiga and forest becomes TAIGA or SNOWY,
        // never FOREST; SNOWY further needs open sky and snow-cold temperature at that exact
        // position.
        if (biome.is(BiomeTags.IS_TAIGA)) {
            return level.canSeeSky(pos) && level.getBiome(pos).value().coldEnoughToSnow(pos) ? SNOWY : TAIGA;
        }
        if (biome.is(BiomeTags.IS_FOREST)) {
            return FOREST;
        }
        if (biome.is(BiomeTags.IS_JUNGLE)) {
            return JUNGLE;
        }
        if (biome.is(BiomeTags.IS_BADLANDS)) {
            return DESERT;
        }
        // A biome without a registry key falls to OTHER.
        return biome.unwrapKey().map(k -> k.location().getPath())
            .map(TerritoryBiomeType::fromBiomePath)
            .orElse(OTHER);
    }

    private static TerritoryBiomeType fromBiomePath(String path) {
        if (path.contains("savanna")) {
            return SAVANNA;
        }
        // Checked after savanna, so "snowy_plains" becomes PLAINS while a path containing both
        // words becomes SAVANNA.
        if (path.contains("plains") || path.contains("meadow")) {
            return PLAINS;
        }
        if (path.contains("desert")) {
            return DESERT;
        }
        return OTHER;
    }
}
