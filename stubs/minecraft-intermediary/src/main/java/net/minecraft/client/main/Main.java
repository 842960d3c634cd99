// Stand-in for Minecraft's client start with the Fabric loader (the host program is not rebuilt). It loads
// the mod from fabric.mod.json, fires the client command registration event, then reads typed lines from
// standard input until it ends; after each line it runs one client tick and prints the actionbar it sent.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5251;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entrypoint here must be a plain class-name string, and only the client list runs.
        // The Fabric loader also accepts objects with an adapter, and it runs main entrypoints
        // before client ones.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // This stub passes null for the registry access, where Fabric API passes a
        // CommandBuildContext. It also fires the event once at start-up, rather than when the
        // client joins a world.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null));
        FabricClientCommandSource source = () -> client;

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            class_437 screen = client.field_1755;
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1).strip(), source);
                } catch (CommandSyntaxException e) {
                    client.field_1724.method_7353(class_2561.method_43470(e.getMessage()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555))), false);
                }
            } else switch (words[0]) {
                case "" -> { }
                case "suggest" -> System.out.println("[suggest] " + String.join(" ",
                        dispatcher.getCompletionSuggestions(rest.replaceFirst("^/", ""), source).join().getList()));
                case "key" -> {
                    class_3675.class_306 key = class_3675.method_15981("key.keyboard." + rest.toLowerCase(Locale.ROOT));
                    if (screen != null) screen.method_25404(new class_11908(key.method_1444()));
                    else class_304.click(key);
                }
                case "click" -> {
                    class_4185 button = find(screen, class_4185.class, rest);
                    if (button == null) System.out.println("[?] no active button: " + rest);
                    else button.press();
                }
                case "type" -> {
                    class_342 box = find(screen, class_342.class, "");
                    if (box == null) System.out.println("[?] no text box");
                    else box.method_1852(rest);
                }
                case "screen" -> {
                    System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
                    if (screen != null) screen.method_25394(new class_332(), 0, 0, 0);
                }
                case "hud" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
                case "wait" -> Thread.sleep(Long.parseLong(rest.strip()) * 1000);
                default -> System.out.println("[?] unknown line: " + line);
            }

            // This stub fires only the end-of-tick event, once per input line, while Minecraft
            // ticks 20 times a second whatever the input.
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
            client.runAllTasks();
            if (client.field_1724.overlay != null) {
                System.out.println("[actionbar] " + ansi(client.field_1724.overlay, -1));
                client.field_1724.overlay = null;
            }
        }
    }

    /** The open screen's first widget of that type, active, whose label starts with the prefix. */
    private static <T extends class_339> T find(class_437 screen, Class<T> type, String prefix) {
        if (screen == null) return null;
        for (class_339 widget : screen.children()) {
            if (type.isInstance(widget) && widget.field_22763 && widget.label().startsWith(prefix)) return type.cast(widget);
        }
        return null;
    }

    /** The text with a 24-bit ANSI colour escape before each coloured part; colour is the default, or -1. */
    public static String ansi(class_2561 text, int colour) {
        StringBuilder out = new StringBuilder();
        appendAnsi(out, text, colour);
        return out.append("\u001b[0m").toString();
    }

    private static void appendAnsi(StringBuilder out, class_2561 text, int inherited) {
        class_5251 own = text.getStyle().getColor();
        int colour = own != null ? own.getValue() : inherited;
        if (!text.getContents().isEmpty()) {
            out.append(colour < 0 ? "\u001b[39m" : String.format("\u001b[38;2;%d;%d;%dm", colour >> 16 & 255, colour >> 8 & 255, colour & 255));
            out.append(text.getContents());
        }
        for (class_2561 sibling : text.getSiblings()) appendAnsi(out, sibling, colour);
    }
}
