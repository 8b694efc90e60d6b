// Stand-in for Minecraft's Style: here only the insertion, the text that a shift-click puts into chat.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final String insertion;

    private Style(String insertion) {
        this.insertion = insertion;
    }

    public String getInsertion() {
        return insertion;
    }

    public Style withInsertion(String insertion) {
        return new Style(insertion);
    }

    /** This style over {@code parent}: what this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return insertion != null ? this : parent;
    }
}
