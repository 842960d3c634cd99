// Stand-in for Minecraft's SharedSuggestionProvider (Mojang names): offers the values that start with what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) {
            // Only prefixes match here; Minecraft also matches text following an underscore inside
            // a value.
            if (value.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(value);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        return suggest(Arrays.asList(values), builder);
    }
}
