package com.zenratra.common.util;

import com.zenratra.common.data.TerritoryLog;
import com.zenratra.common.data.TerritoryLogEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Génère un livre écrit (pages avec timestamps) à partir du log d'un territoire.
 *
 * <p>Ce helper est côté serveur uniquement — il lit {@link TerritoryLog} et donne un
 * {@code WRITTEN_BOOK} au joueur avec l'historique complet du territoire.
 */
public final class TerritoryJournalHelper {

    /**
     * Longueur maximale du champ {@code title} d'un {@code written_book} (32 caractères).
     */
    private static final int WRITTEN_BOOK_TITLE_MAX = 32;

    private TerritoryJournalHelper() {}

    /**
     * The "§6" prefix counts toward the 32-character limit, so pack names of up to 30 characters
     * stay whole. Longer names are cut at 32 characters, including the prefix.
     */
    private static String writtenBookTitle(String packName) {
        String title = "§6" + packName;
        if (title.length() <= WRITTEN_BOOK_TITLE_MAX) {
            return title;
        }
        return title.substring(0, WRITTEN_BOOK_TITLE_MAX);
    }

    /**
     * Crée un livre écrit avec l'historique du territoire et le donne au joueur.
     * Si l'inventaire est plein, le livre est déposé au sol.
     *
     * @param player     joueur récepteur du livre
     * @param packName   nom de la meute (pour le titre du livre)
     * @param log        log du territoire
     * @param currentGameTime temps de jeu actuel du monde (pour le timestamp des entrées)
     */
    public static void giveJournalBook(ServerPlayer player, String packName,
                                       TerritoryLog log, long currentGameTime) {
        // An empty log still yields two pages: the cover and a placeholder page.
        List<TerritoryLogEntry> entries = log.getEntries();

        List<Filterable<Component>> pages = new ArrayList<>();

        // Page de garde
        pages.add(Filterable.passThrough(
                Component.literal("§6Chroniques de la §f" + packName)));

        if (entries.isEmpty()) {
            pages.add(Filterable.passThrough(
                    Component.literal("§7L'histoire de cette meute commence maintenant.\nQue les générations futures se souviennent.")));
        } else {
            // Each entry gets its own page, in the order returned by getEntries.
            for (TerritoryLogEntry entry : entries) {
                String timeLabel = formatElapsed(currentGameTime, entry.gameTime());
                pages.add(Filterable.passThrough(
                        Component.literal("§8[" + timeLabel + "] §7" + entry.description())));
            }
        }

        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // The book gets generation 0, and true marks its content as already resolved.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(
                        Filterable.passThrough(writtenBookTitle(packName)),
                        player.getName().getString(),
                        0,
                        pages,
                        true
                ));

        // add returns false when the one-item stack could not be placed, so the book is dropped at
        // the player instead of being lost.
        if (!player.getInventory().add(book)) {
            player.drop(book, false);
        }
    }

    /**
     * A day is 24000 ticks, and the first 12000 ticks of each day are labelled "Jour". For
     * example, 30000 elapsed ticks gives "J+1, Jour" and 37000 gives "J+1, Nuit". An entry later
     * than now clamps to "J+0, Jour".
     */
    private static String formatElapsed(long now, long then) {
        long ticks = Math.max(0, now - then);
        long days = ticks / 24000;
        long rem = ticks % 24000;
        String phase = rem < 12000 ? "Jour" : "Nuit";
        return "J+" + days + ", " + phase;
    }
}
