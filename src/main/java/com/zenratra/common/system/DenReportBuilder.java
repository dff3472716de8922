/*
 * Builds the text lines a den shows about its pack: a status report and a chronicle of territory
 * log entries. The report reads counts, stock and morale from the den, looks up live wolves in the
 * level and the pack's territory threat, and removes § formatting codes from every line. The
 * chronicle keeps its own § colour prefixes. Both methods hold no state and return a new list.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEntry;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.util.PackNameGenerator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class DenReportBuilder {

    private DenReportBuilder() {
    }

    /**
     * Rapport structuré de la meute, codes {@code §} retirés.
     */
    public static List<String> buildPackReportLines(DenBlockEntity den, ServerLevel level) {
        List<String> lines = new ArrayList<>();
        // Roles are counted only for wolves whose entity is loaded in this level; a wolf not found
        // there is in the total but in no role line.
        Map<WolfRole, Integer> roleCounts = new EnumMap<>(WolfRole.class);
        int loadedCount = 0;
        for (UUID uuid : den.getWolfUUIDs()) {
            if (level.getEntity(uuid) instanceof PackWolfEntity wolf) {
                roleCounts.merge(wolf.getRole(), 1, Integer::sum);
                loadedCount++;
            }
        }
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_title").getString()));
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_pack",
                Component.translatable(PackNameGenerator.resolveKey(den.getPackName()))).getString()));
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_territory",
                den.getTerritoryRadius()).getString()));
        // The arguments are the registered wolves, the pack capacity and the loaded wolves, so 5
        // UUIDs with 3 of them loaded gives 5, max, 3.
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_members",
                den.getWolfUUIDs().size(), den.getMaxPackSize(), loadedCount).getString()));
        // EnumMap iterates in WolfRole declaration order, and a role with no loaded wolf gets no
        // line.
        for (Map.Entry<WolfRole, Integer> e : roleCounts.entrySet()) {
            lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_role_line",
                    ZenratraI18n.roleDisplay(e.getKey()), e.getValue()).getString()));
        }
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_meat",
                den.getMeatStock()).getString()));
        lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.report_morale",
                den.getCachedAverageMorale()).getString()));
        // The threat line appears only when the den has a pack id and the territory data holds an
        // entry for it.
        if (den.getPackId() != null) {
            TerritoryEntry entry = PackTerritoryData.get(level).getTerritory(den.getPackId());
            if (entry != null) {
                lines.add(strip(Component.translatable("gui.wolvcraft.den.threat",
                        Component.translatable(entry.threatLevel().translationKey())).getString()));
            }
        }
        if (den.getCachedAverageMorale() < PackMoralePlaySystem.LOW_PACK_MORALE) {
            lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.warn_low_morale").getString()));
        }
        // Only a stock of exactly zero triggers this warning.
        if (den.getMeatStock() == 0) {
            lines.add(strip(ZenratraI18n.chat("message.wolvcraft.den.warn_no_meat").getString()));
        }
        return lines;
    }

    /** Chronologie formatée de la meute, une ligne par entrée avec le jour relatif. */
    public static List<String> buildChronicleLines(DenBlockEntity den, ServerLevel level) {
        List<String> lines = new ArrayList<>();
        // Unlike the report, these lines keep their § colour codes.
        lines.add("§6" + PackNameGenerator.displayName(den.getPackName()));
        long now = level.getGameTime();
        List<TerritoryLogEntry> entries = den.getTerritoryLog().getEntries();
        // With no entries the list is the title, a dash line and the empty-chronicle text.
        if (entries.isEmpty()) {
            lines.add("§7—");
            lines.add(strip(Component.translatable("gui.wolvcraft.den.chronicle_empty").getString()));
            return lines;
        }
        for (TerritoryLogEntry entry : entries) {
            // The clamp makes an entry stamped later than the current time show day 0. A day is
            // 24000 ticks, so now 60000 and entry 10000 gives 50000 ticks and [J+2].
            long ticks = Math.max(0L, now - entry.gameTime());
            long days = ticks / 24000L;
            lines.add("§8[J+" + days + "] §7" + entry.description());
        }
        return lines;
    }

    /**
     * Removes § followed by one lowercase code character (a digit, a-f, k-o or r); any other §
     * sequence stays.
     */
    private static String strip(String s) {
        return s.replaceAll("§[0-9a-fk-or]", "");
    }
}
