// Stand-in for Brigadier's CommandDispatcher (Brigadier is not on Maven Central): holds the registered
// command tree, parses a typed command against it and runs it, and lists completions for a partial command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A literal registered again replaces the earlier node in this stub, while Brigadier's
        // addChild merges the new node's children into the existing one.
        root.children.put(node.name, node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = parse(new StringReader(input), context);
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.command.run(context);
    }

    /**
     * This stub takes the raw text, while Brigadier's getCompletionSuggestions takes the
     * ParseResults produced by parse().
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        CommandContext<S> context = new CommandContext<>(source);
        try {
            CommandNode<S> node = parse(new StringReader(input.substring(0, Math.max(0, start - 1))), context);
            for (CommandNode<S> child : node.children.values()) {
                // In this stub an argument node without a suggestion provider suggests nothing,
                // while Brigadier falls back to its ArgumentType's listSuggestions.
                if (child.type == null && child.name.startsWith(builder.getRemaining())) {
                    builder.suggest(child.name);
                } else if (child.suggestions != null) {
                    child.suggestions.getSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException ignored) {
            // nothing to complete after a command that does not parse
        }
        return builder.buildFuture();
    }

    private CommandNode<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.children.values()) {
                reader.setCursor(start);
                if (child.type == null) {
                    if (reader.readUnquotedString().equals(child.name)) {
                        next = child;
                        break;
                    }
                    continue;
                }
                try {
                    context.putArgument(child.name, child.type.parse(reader));
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error"
                        : "Incorrect argument for command", reader.getString(), start);
            }
            node = next;
        }
        return node;
    }
}
