// Stand-in for the host (Minecraft 1.21.1): DataComponents, the item components the mod and host use.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.component.WrittenBookContent;

public final class DataComponents {

    /** A stack's own name (shown instead of the item name). Saved as plain text. */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            name -> {
                CompoundTag tag = new CompoundTag();
                // Only plain text survives, so styling is lost, which the game's codec keeps.
                tag.putString("text", name.getString());
                return tag;
            },
            tag -> Component.literal(tag.getString("text")));

    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
            size -> {
                CompoundTag tag = new CompoundTag();
                // Any int is saved and loaded here, while the game's codec takes only 1 to 99.
                tag.putInt("value", size);
                return tag;
            },
            tag -> tag.getInt("value"));

    /** A written book: title, author, generation and pages (pages saved as plain text). */
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = register("written_book_content",
            DataComponents::saveBook, DataComponents::loadBook);

    private static <T> DataComponentType<T> register(String name, Function<T, CompoundTag> saver,
            Function<CompoundTag, T> loader) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                new DataComponentType<>(saver, loader));
    }

    private static CompoundTag saveBook(WrittenBookContent book) {
        CompoundTag tag = new CompoundTag();
        tag.putString("title", book.title().raw());
        tag.putString("author", book.author());
        tag.putInt("generation", book.generation());
        tag.putBoolean("resolved", book.resolved());
        CompoundTag pages = new CompoundTag();
        pages.putInt("count", book.pages().size());
        for (int i = 0; i < book.pages().size(); i++) {
            // Pages keep only their raw plain text; styling and filtered variants, which the game
            // saves, are dropped.
            pages.putString("p" + i, book.pages().get(i).raw().getString());
        }
        tag.put("pages", pages);
        return tag;
    }

    private static WrittenBookContent loadBook(CompoundTag tag) {
        CompoundTag pages = tag.getCompound("pages");
        List<Filterable<Component>> list = new ArrayList<>();
        for (int i = 0; i < pages.getInt("count"); i++) {
            list.add(Filterable.passThrough(Component.literal(pages.getString("p" + i))));
        }
        return new WrittenBookContent(Filterable.passThrough(tag.getString("title")), tag.getString("author"),
                tag.getInt("generation"), list, tag.getBoolean("resolved"));
    }
}
