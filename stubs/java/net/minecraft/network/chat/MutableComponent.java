// Stand-in for Minecraft's MutableComponent: a literal text, its style and the components appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class MutableComponent implements Component {
    /**
     * This stub holds only plain text, where the real class holds any ComponentContents, such as
     * translatable or keybind contents.
     */
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        Optional<T> result = consumer.accept(own, text);
        for (int i = 0; i < siblings.size() && result.isEmpty(); i++) {
            result = siblings.get(i).visit(consumer, own);
        }
        return result;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text).withStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }
}
