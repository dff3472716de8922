package com.zenratra.common.system;

import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.TerritoryEntry;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Applies the biome detected at foundation time to the pack's territory and provides
 * static lookups so other classes can query "what modifier does this territory have".
 */
public final class BiomeTerritoryModifier {
    private BiomeTerritoryModifier() {}

    /**
     * Bind the detected biome to the territory entry and run any immediate side-effects
     * (e.g. posting a chat notice for cold / hot biomes).
     */
    public static TerritoryBiomeType applyAtFoundation(ServerLevel level, TerritoryEntry entry, ServerPlayer player) {
        // The biome is sampled once, at the territory centre, and stored on the entry; the return
        // value is that same biome.
        TerritoryBiomeType biome = TerritoryBiomeType.fromLevel(level, entry.centerPos());
        entry.setBiomeType(biome);
        sendFoundationMessage(player, biome);
        return biome;
    }

    /** Send the right biome-themed message at territory creation time. */
    private static void sendFoundationMessage(ServerPlayer player, TerritoryBiomeType biome) {
        // SNOWY shares the TAIGA message. Every other biome, including OTHER, sends nothing.
        switch (biome) {
            case TAIGA, SNOWY -> player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§aLa taïga est notre terre natale. La meute se sent chez elle."));
            case DESERT -> player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§7Ce territoire est hostile à notre nature. La meute devra s'endurcir."));
            default -> {
                // No message for other biomes.
            }
        }
    }

    /**
     * Returns a compact human-readable description of the biome modifier.
     */
    public static String effectDescription(TerritoryBiomeType biome) {
        // This switch expression has no default, so adding a TerritoryBiomeType constant will not
        // compile until it gets a case here.
        return switch (biome) {
            case TAIGA, SNOWY -> "+10% moral naturel";
            case DESERT -> "-10% moral naturel, chasse difficile";
            case FOREST -> "+10% efficacité de chasse (Phase 5)";
            case PLAINS -> "Proies abondantes, territoire exposé";
            case SAVANNA -> "Chasse ouverte, peu d'abri";
            case JUNGLE -> "Visibilité réduite (Scouts +, Hunters -)";
            case OTHER -> "Aucun modificateur spécial";
        };
    }
}
