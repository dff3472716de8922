// Stand-in for the host (Minecraft 1.21.1): text that can be walked piece by piece, with styles.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {

    /** Walks the plain pieces; stops at the first non-empty result. */
    <T> Optional<T> visit(ContentConsumer<T> consumer);

    /** Walks the pieces, each with its own style applied over the given one. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    /** The whole text, translations resolved, § codes kept as written. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(piece -> {
            sb.append(piece);
            return Optional.empty();
        });
        return sb.toString();
    }

    interface ContentConsumer<T> {
        Optional<T> accept(String text);
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
