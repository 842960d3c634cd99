// Stand-in for Minecraft's command source, class_2172 (intermediary names): method_9253 and method_9265
// offer the values that start with what was typed.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) {
            // Start only; Minecraft also matches after each underscore.
            if (value.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(value);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> method_9253(String[] values, SuggestionsBuilder builder) {
        return method_9265(Arrays.asList(values), builder);
    }
}
