// Stand-in for the host (Minecraft 1.21.1): a chat text (literal or translated) with a style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.Optional;

public interface Component extends Message, FormattedText {

    /** The whole text, translations resolved, § codes kept as written. */
    @Override
    default String getString() {
        return FormattedText.super.getString();
    }

    @Override
    default <T> Optional<T> visit(ContentConsumer<T> consumer) {
        return visit((style, text) -> consumer.accept(text), Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** Resolved through the merged assets/<ns>/lang/en_us.json files on the class path. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
