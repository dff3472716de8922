/*
 * Gives a vanilla written-book subclass a static factory that fills a stack of whatever item it is
 * handed with a fixed guide. The guide covers the pack heart and the three uses of the alpha fang,
 * and the factory also sets a translated display name. The item takes no book content from its
 * constructor; the text appears only on stacks made through createDefaultStack.
 */
package com.zenratra.common.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Mémoire des Anciens : livre (WrittenBookItem).
 */
public class MemoireDesAnciensItem extends WrittenBookItem {

    /**
     * Properties are passed through unchanged, so the registering code decides stack size and
     * other settings.
     */
    public MemoireDesAnciensItem(Properties properties) {
        super(properties);
    }

    /**
     * Cree un stack de cet item avec le contenu livre par defaut.
     */
    public static ItemStack createDefaultStack(Item memoireItem) {
        // The item comes in as a parameter, so the caller must pass the registered instance for
        // the stack to be this book.
        ItemStack stack = new ItemStack(memoireItem);

        // Each list entry becomes its own page, so the book has twelve pages, three of them blank.
        // The generation is 0, and the final true marks the pages as already resolved, which suits
        // plain literal text. passThrough uses the same text for filtered and raw views.
        WrittenBookContent content = new WrittenBookContent(
            Filterable.passThrough("Memoire des Anciens"),
            "Zenratra",
            0,
            List.of(
                Filterable.passThrough(Component.literal("Tu t'es reveille. La meute t'attendait.")),
                Filterable.passThrough(Component.literal("")),
                Filterable.passThrough(Component.literal("Le Cœur de la Meute bat au centre du territoire.")),
                Filterable.passThrough(Component.literal("Pose-le pour declarer : cette terre est la votre.")),
                Filterable.passThrough(Component.literal("")),
                Filterable.passThrough(Component.literal("Le Croc d'Alpha te lie aux tiens :")),
                Filterable.passThrough(Component.literal("- Clic droit sur un loup : rapport de meute")),
                Filterable.passThrough(Component.literal("- Sneak + clic : assigner un role")),
                Filterable.passThrough(Component.literal("- Clic dans le vide : hurler pour rallier")),
                Filterable.passThrough(Component.literal("")),
                Filterable.passThrough(Component.literal("Les loups ont des noms. Ce sont des individus.")),
                Filterable.passThrough(Component.literal("Protege-les. Enseigne-leur. La foret ecoute."))
            ),
            true
        );

        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        // This custom name overrides the stack's shown name, while the title above stays in the
        // book content.
        stack.set(DataComponents.CUSTOM_NAME, Component.translatable("item.zenratra.memoire_des_anciens"));
        return stack;
    }
}
