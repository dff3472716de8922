/*
 * Picks a pack wolf's name at random from a fixed, immutable pool and also exposes that whole pool
 * to callers that need every candidate.
 */
package com.zenratra.common.util;

import java.util.List;

import net.minecraft.util.RandomSource;

/** Pool de noms attribués aux loups de meute. */
public final class WolfNameGenerator {

    private static final List<String> NAMES = List.of(
            "Gris", "Croc", "Ombre", "Brume", "Givre", "Cendre", "Roc", "Sable",
            "Silex", "Granite", "Torrent", "Épine", "Sérac", "Tempête", "Forge",
            "Lune", "Louve", "Boréas", "Éclair", "Frimas", "Ghost", "Dusk",
            "Talon", "Raven", "Storm", "Frost", "Ember", "Stone", "Dawn",
            "Ridge", "Flint", "Ash", "Blaze", "Iron", "Tide", "Rust",
            "Bark", "Reed", "Vale", "Slate",
            "Asriel", "Atlas", "Juno", "Tara", "Tala", "Lior", "Ace", "Eira",
            "Fen", "Luna", "Lyra", "Mebh", "Toki", "Suzie", "Grimm", "Remus", "Nyx"
    );

    private WolfNameGenerator() {}

    /**
     * Each name is equally likely, since nextInt(size) gives an index from 0 to size minus one,
     * and nothing records earlier picks, so two wolves can get the same name.
     */
    public static String random(RandomSource rng) {
        return NAMES.get(rng.nextInt(NAMES.size()));
    }

    /**
     * Returns the List.of instance itself, which is unmodifiable, so callers can read the pool but
     * cannot change it.
     */
    public static List<String> allNames() {
        return NAMES;
    }
}
