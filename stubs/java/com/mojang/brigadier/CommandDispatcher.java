// Stand-in for Brigadier's CommandDispatcher: runs a typed command line through the registered trees, lists suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command of the node that the whole input leads to. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input, input.length(), arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last, partly typed word of the input. */
    @SuppressWarnings("unchecked")
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        int last = input.lastIndexOf(' ') + 1;
        ArgumentBuilder<S, ?> node = walk(input, last, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(last));
        for (ArgumentBuilder<S, ?> child : node == null ? List.<ArgumentBuilder<S, ?>>of() : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                ((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, arguments), builder);
            }
        }
        return builder.build();
    }

    /** Follows the words of the input before {@code end} down the tree; null when one matches nothing. */
    private ArgumentBuilder<S, ?> walk(String input, int end, Map<String, Object> arguments) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        ArgumentBuilder<S, ?> node = root;
        while (node != null && reader.getCursor() < end) {
            node = next(node.getArguments(), reader, arguments);
            reader.skip();
        }
        return node;
    }

    /** The child that the next word matches: a literal by name, else an argument parsed by its type. */
    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> children, StringReader reader,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return child;
        }
        reader.setCursor(start);
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                arguments.put(argument.getName(), argument.getType().parse(reader));
                return child;
            }
        }
        return null;
    }
}
