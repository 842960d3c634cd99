// Stand-in for Brigadier's CommandSyntaxException (Brigadier is not on Maven Central): an unknown, incomplete
// or malformed command, with the typed text up to where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input, int cursor) {
        // Null input throws here; Brigadier keeps the plain message.
        super(message + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
                + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]");
    }
}
