// Stand-in for Brigadier's SuggestionsBuilder: keeps the suggestions that start with the typed word.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> list = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        // Drops texts without the prefix; Brigadier drops only a text equal to remaining.
        if (text.startsWith(remaining)) list.add(text);
        return this;
    }

    public Suggestions build() {
        return new Suggestions(list);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
