// Stand-in for Minecraft's client start with the Fabric loader (the host program is not rebuilt). It loads
// the mod from fabric.mod.json, fires the client command registration event, then reads typed lines from
// standard input until it ends; after each line it runs one client tick and prints the actionbar it sent.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft();
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entrypoint here must be a plain class-name string, and main entrypoints are not
        // run. The Fabric loader also accepts objects with an adapter, and it runs main
        // entrypoints before client ones.
        for (Object entrypoint : create(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        List<Object> modMenus = create(entrypoints, "modmenu");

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
            Screen screen = client.gui.screen();
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1).strip(), source);
                } catch (CommandSyntaxException e) {
                    client.player.sendSystemMessage(Component.literal(e.getMessage()).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555))));
                }
            } else switch (words[0]) {
                case "" -> { }
                case "suggest" -> System.out.println("[suggest] " + String.join(" ",
                        dispatcher.getCompletionSuggestions(rest.replaceFirst("^/", ""), source).join().getList()));
                case "key" -> {
                    InputConstants.Key key = InputConstants.getKey("key.keyboard." + rest.toLowerCase(Locale.ROOT));
                    if (screen != null) screen.keyPressed(new KeyEvent(key.getValue()));
                    else KeyMapping.click(key);
                }
                case "click" -> {
                    Button button = find(screen, Button.class, rest);
                    if (button == null) System.out.println("[?] no active button: " + rest);
                    else button.onPress();
                }
                case "type" -> {
                    EditBox box = find(screen, EditBox.class, "");
                    if (box == null) System.out.println("[?] no text box");
                    else box.setValue(rest);
                }
                case "screen" -> {
                    System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
                    if (screen != null) screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
                }
                case "hud" -> client.gui.hud.hidden = !client.gui.hud.hidden;
                case "wait" -> Thread.sleep(Long.parseLong(rest.strip()) * 1000);
                case "modmenu" -> {
                    Screen modsScreen = new Screen(Component.literal("Mods")) { };
                    client.gui.setScreen(modsScreen);
                    // This stub opens every factory's screen in turn over the Mods screen, so only
                    // the last one stays open, while Mod Menu opens a mod's config screen only
                    // when that mod is chosen.
                    for (Object modMenu : modMenus) {
                        client.gui.setScreen(((ModMenuApi) modMenu).getModConfigScreenFactory().create(modsScreen));
                    }
                }
                default -> System.out.println("[?] unknown line: " + line);
            }

            // This stub fires only the end-of-tick event, once per input line, while Minecraft
            // ticks 20 times a second whatever the input.
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
            client.runAllTasks();
            if (client.player.overlay != null) {
                System.out.println("[actionbar] " + ansi(client.player.overlay, -1));
                client.player.overlay = null;
            }
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        if (entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return out;
    }

    /** The open screen's first widget of that type, active, whose label starts with the prefix. */
    private static <T extends AbstractWidget> T find(Screen screen, Class<T> type, String prefix) {
        if (screen == null) return null;
        for (AbstractWidget widget : screen.children()) {
            if (type.isInstance(widget) && widget.active && widget.label().startsWith(prefix)) return type.cast(widget);
        }
        return null;
    }

    /** The text with a 24-bit ANSI colour escape before each coloured part; colour is the default, or -1. */
    public static String ansi(Component text, int colour) {
        StringBuilder out = new StringBuilder();
        appendAnsi(out, text, colour);
        return out.append("\u001b[0m").toString();
    }

    private static void appendAnsi(StringBuilder out, Component text, int inherited) {
        TextColor own = text.getStyle().getColor();
        int colour = own != null ? own.getValue() : inherited;
        if (!text.getContents().isEmpty()) {
            out.append(colour < 0 ? "\u001b[39m" : String.format("\u001b[38;2;%d;%d;%dm", colour >> 16 & 255, colour >> 8 & 255, colour & 255));
            out.append(text.getContents());
        }
        for (Component sibling : text.getSiblings()) appendAnsi(out, sibling, colour);
    }
}
