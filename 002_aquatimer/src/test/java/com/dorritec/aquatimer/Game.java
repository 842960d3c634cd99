/*
 * Runs the client's main method in a new class loader on each call, types scripted lines into
 * standard input and captures what it prints. It also gives helpers that read that output and the
 * config file. Only the config file on disk carries settings from one run to the next.
 */
package com.dorritec.aquatimer;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.client.main.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Starts the stand-in client with the mod in a class loader of its own, as a new start of the game, and types lines into it. */
final class Game {
    static final Path CONFIG = Path.of("config", "timer.json");
    /**
     * These are the code locations of the four classes. The parent loader is the platform loader,
     * which cannot see them, so each run loads its own copies with fresh static fields.
     */
    private static final URL[] CLASSPATH = Stream.of(Main.class, AquaTimerClient.class, CommandDispatcher.class, Gson.class)
            .map(type -> type.getProtectionDomain().getCodeSource().getLocation()).toArray(URL[]::new);

    private Game() {
    }

    /** What the client printed, with its colour escapes. */
    static String run(String... lines) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try (URLClassLoader loader = new URLClassLoader(CLASSPATH, ClassLoader.getPlatformClassLoader())) {
            System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
            System.setOut(new PrintStream(printed, true, UTF_8));
            // The (Object) cast hands the empty array over as the one String[] argument rather
            // than as varargs. The finally block restores the real streams even if main throws.
            loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return printed.toString(UTF_8);
    }

    /** What the client printed, as plain text. */
    static String play(String... lines) throws Exception {
        return run(lines).replaceAll("\u001b\\[[\\d;]*m", "");
    }

    static void config(String json) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
    }

    static String saved() throws Exception {
        return Files.readString(CONFIG);
    }

    static String lastActionbar(String printed) {
        int at = printed.lastIndexOf("[actionbar] ");
        // 12 is the length of "[actionbar] ". The result is the text after the last such tag, up
        // to the next newline.
        return at < 0 ? null : printed.substring(at + 12, printed.indexOf('\n', at));
    }

    static int count(String printed, String text) {
        // With limit -1, trailing empty pieces stay, so a match at the end counts: "a!b!" split on
        // "!" gives three pieces, so 2.
        return printed.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
