// Stand-in for Minecraft's Component: styled chat text.
package net.minecraft.network.chat;

import java.util.Optional;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** Hands the consumer each piece of text with its style merged over {@code style}, until a result. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    MutableComponent copy();

    default String getString() {
        StringBuilder builder = new StringBuilder();
        visit((style, text) -> {
            builder.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return builder.toString();
    }

    default FormattedCharSequence getVisualOrderText() {
        // Every code point gets index 0 here, unlike Minecraft's.
        return sink -> visit((style, text) -> text.codePoints().allMatch(cp -> sink.accept(0, style, cp))
                ? Optional.empty() : Optional.of(false), Style.EMPTY).isEmpty();
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
