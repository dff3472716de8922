/*
 * Gives a pack wolf a coat picked uniformly at random from every entry in the level's wolf variant
 * registry; if that registry is absent or empty, the wolf keeps its current variant.
 */
package com.zenratra.common.util;

import com.zenratra.common.entity.PackWolfEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.WolfVariant;

public final class PackWolfSpawnHelper {

    private PackWolfSpawnHelper() {}

    public static void applyRandomCoatVariant(PackWolfEntity wolf, ServerLevel level) {
        Optional<HolderLookup.RegistryLookup<WolfVariant>> lookup =
            level.registryAccess().lookup(Registries.WOLF_VARIANT);
        if (lookup.isEmpty()) return;

        List<Holder.Reference<WolfVariant>> variants = lookup.get().listElements().toList();
        // This check also guards nextInt, which needs a positive bound.
        if (variants.isEmpty()) return;

        wolf.setVariant(variants.get(level.getRandom().nextInt(variants.size())));
    }
}
