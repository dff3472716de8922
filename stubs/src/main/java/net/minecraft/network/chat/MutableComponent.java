// Stand-in for the host (Minecraft 1.21.1): the one Component implementation; style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** Either a literal text, or a translation key and its arguments. */
    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The given style's set values over this one's. */
    public MutableComponent withStyle(Style newStyle) {
        return setStyle(newStyle.applyTo(style));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.applyTo(parent);
        Optional<T> result = visitContents(consumer, merged);
        if (result.isPresent()) {
            return result;
        }
        for (Component sibling : siblings) {
            result = sibling.visit(consumer, merged);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    private <T> Optional<T> visitContents(StyledContentConsumer<T> consumer, Style merged) {
        if (literal != null) {
            return literal.isEmpty() ? Optional.empty() : consumer.accept(merged, literal);
        }
        // Looks up en_us only; the host looks in whichever language is loaded, then falls back to
        // the key just as here.
        String format = LangTable.get(key);
        if (format == null) {
            format = key;
        }
        List<Object> parts = decompose(format);
        for (Object part : parts) {
            Optional<T> result;
            if (part instanceof Component c) {
                result = c.visit(consumer, merged);
            } else {
                String text = String.valueOf(part);
                result = text.isEmpty() ? Optional.empty() : consumer.accept(merged, text);
            }
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    /** Splits "%s" / "%1$s" / "%%" formats into parts; a broken format is shown as written. */
    private List<Object> decompose(String format) {
        List<Object> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(format);
        int last = 0;
        int next = 0;
        while (m.find()) {
            parts.add(format.substring(last, m.start()));
            last = m.end();
            String conversion = m.group(2);
            if (conversion.equals("%") && m.group(1) == null) {
                parts.add("%");
                continue;
            }
            // A %d or %f makes the whole format show as written; lang values reach the host's
            // decomposer already rewritten to %s, so there they take their argument.
            if (!conversion.equals("s")) {
                return List.of(format);
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                return List.of(format);
            }
            parts.add(args[index]);
        }
        parts.add(format.substring(last));
        return parts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.literal, literal) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args)
                && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        String contents = literal != null ? "literal{" + literal + "}"
                : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        return contents + (style.isEmpty() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
