/*
 * Runs the client side of an in-game timer display: it loads the settings, registers two key
 * mappings, a per-tick handler and a client-only /timer command tree. Commands add, change and
 * remove entries in the shared TIMERS map. Each tick, the handler first handles key presses, then
 * calls tick on every timer, then redraws all timers as one action-bar line. The line's colors
 * come from gradientFor, which picks a palette; smoothColor then mixes that palette using
 * lerpColor, and animationTick moves the mix along. parseTime and formatTime convert between typed
 * durations and whole seconds. CONFIG has to be loaded before the keys are registered, because
 * their default bindings come from it.
 */
package com.dorritec.aquatimer;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;

public class AquaTimerClient implements ClientModInitializer {
    public static final String MOD_ID = "timer";

    /**
     * Keyed by the lowercased timer name, so "Egg" and "egg" are the same timer. Insertion order
     * is also display order in the action bar, and replacing an existing key keeps its old
     * position.
     */
    public static final Map<String, TimerEntry> TIMERS = new LinkedHashMap<>();
    /**
     * Null until onInitializeClient runs. gradientText, smoothColor and formatTime check for null
     * and fall back to fixed defaults.
     */
    public static AquaTimerConfig CONFIG;
    public static KeyMapping TOGGLE_KEY;
    public static KeyMapping OPEN_CONFIG_KEY;

    public static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "ktimer")
    );

    /**
     * Counts ticks between action-bar redraws; it is reset to zero each time renderActionbar is
     * called.
     */
    private static int actionbarTicks = 0;
    /**
     * Phase of the color animation, passed to gradientText as tick.
     */
    private static int animationTick = 0;

    /**
     * One color per character of "[Timer]" in prefix(), so this array must hold at least seven
     * entries.
     */
    private static final int[] PREFIX_COLORS = {
            0x54DAF4, 0x57C8EE, 0x5AB7E8, 0x5DA5E2, 0x5F93DB, 0x6282D5, 0x6570CF
    };

    /**
     * Palettes chosen by gradientFor from CONFIG.colorName; smoothColor cycles through each one
     * from end back to start.
     */
    private static final int[] AQUA_GRADIENT = {0x54DAF4, 0x57C8EE, 0x5AB7E8, 0x5DA5E2, 0x5F93DB, 0x6282D5, 0x6570CF};
    private static final int[] BLUE_GRADIENT = {0x48E8FF, 0x38C7FF, 0x348BFF, 0x5C6CFF, 0x7E6CFF};
    private static final int[] PURPLE_GRADIENT = {0x65F4FF, 0x8E7CFF, 0xB45CFF, 0xEF6CFF, 0x7CDAFF};
    private static final int[] RAINBOW_GRADIENT = {0xFF5555, 0xFFAA00, 0xFFFF55, 0x55FF55, 0x55FFFF, 0x5555FF, 0xFF55FF};
    private static final int[] FIRE_GRADIENT = {0xFFF06A, 0xFFB347, 0xFF6B35, 0xFF3D3D, 0xFF9F1C};
    private static final int[] PINK_GRADIENT = {0xFF55FF, 0xFF8AE2, 0xFFB3F1, 0xC86BFF, 0x8E7CFF};
    private static final int[] LIME_GRADIENT = {0xCCFF55, 0x55FF55, 0x55FFAA, 0xAAFF00, 0xE6FF66};
    private static final int[] ICE_GRADIENT = {0xEFFFFF, 0x9FFFFF, 0x55FFFF, 0x54DAF4, 0x57C8EE};
    private static final int[] OCEAN_GRADIENT = {0x00E5FF, 0x00B8D4, 0x0091EA, 0x2962FF, 0x00E5FF};
    private static final int[] SUNSET_GRADIENT = {0xFFEA70, 0xFFB347, 0xFF6B6B, 0xC77DFF, 0x7B2CBF};
    private static final int[] GALAXY_GRADIENT = {0x27187E, 0x758BFD, 0xAEB8FE, 0xF72585, 0x7209B7};
    private static final int[] TOXIC_GRADIENT = {0xD9FF00, 0xA3FF12, 0x39FF14, 0x00FF88, 0xD9FF00};
    private static final int[] CANDY_GRADIENT = {0xFF70A6, 0xFF9770, 0xFFD670, 0xE9FF70, 0x70D6FF};
    private static final int[] EMERALD_GRADIENT = {0xD8F3DC, 0x95D5B2, 0x52B788, 0x2D6A4F, 0x1B4332};
    private static final int[] NEON_GRADIENT = {0x00FFFF, 0xFF00FF, 0xFFFF00, 0x00FF66, 0x00FFFF};
    private static final int[] ENDER_GRADIENT = {0x151515, 0x4B0082, 0x7B2CBF, 0x00FFAA, 0x151515};
    private static final int[] BLOOD_GRADIENT = {0xFF4D6D, 0xC9184A, 0xA4133C, 0x590D22, 0xFF4D6D};
    private static final int[] SKY_GRADIENT = {0xE0FFFF, 0x90E0EF, 0x48CAE4, 0x0096C7, 0xE0FFFF};
    private static final int[] GOLD_GRADIENT = {0xFFF3B0, 0xFFD60A, 0xFFB703, 0xFB8500, 0xFFF3B0};
    private static final int[] COTTON_GRADIENT = {0xFFC6FF, 0xBDB2FF, 0xA0C4FF, 0xCAFFBF, 0xFDFFB6};

    @Override
    public void onInitializeClient() {
        // Must come before the key mappings below, which read their default keys from CONFIG.
        CONFIG = AquaTimerConfig.load();

        TOGGLE_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.timer.toggle",
                InputConstants.Type.KEYSYM,
                CONFIG.getToggleKey().getValue(),
                KEY_CATEGORY
        ));

        OPEN_CONFIG_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.timer.open_config",
                InputConstants.Type.KEYSYM,
                CONFIG.getConfigKey().getValue(),
                KEY_CATEGORY
        ));

        // Key presses are handled first, then timers tick, then the bar is drawn, so the bar shows
        // the values computed in this same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued press. When the key is disabled, presses are still
            // consumed and simply skipped, so they do not pile up and fire later.
            while (TOGGLE_KEY.consumeClick()) {
                if (!CONFIG.toggleKeyEnabled) continue;
                CONFIG.hudEnabled = !CONFIG.hudEnabled;
                CONFIG.save();
                if (client.player != null) {
                    client.player.sendSystemMessage(prefix().append(
                            Component.literal(" Timer text: " + (CONFIG.hudEnabled ? "ON" : "OFF"))
                                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x54DAF4)))
                    ));
                }
            }

            while (OPEN_CONFIG_KEY.consumeClick()) {
                if (!CONFIG.configKeyEnabled) continue;
                // Opens the settings screen only when no other screen is showing, and gives it no
                // parent screen.
                if (client.gui.screen() == null) {
                    client.gui.setScreen(new AquaTimerConfigScreen(null));
                }
            }

            // A single timestamp is shared by all timers in this tick.
            long now = System.currentTimeMillis();
            TIMERS.values().forEach(t -> t.tick(now));

            // The animation phase advances only while at least one timer exists.
            if (!TIMERS.isEmpty()) animationTick++;

            actionbarTicks++;
            // With a threshold of 1, the counter reaches it on every tick, so the bar is redrawn
            // every client tick.
            if (actionbarTicks >= 1) {
                actionbarTicks = 0;
                renderActionbar(client);
            }
        });

        registerCommands();
    }

    private static void renderActionbar(Minecraft client) {
        // Nothing is sent when the HUD is off, there is no player, the HUD is hidden or there are
        // no timers.
        if (!CONFIG.hudEnabled || client.player == null || client.gui.hud.isHidden() || TIMERS.isEmpty()) return;

        MutableComponent bar = Component.empty();
        boolean first = true;

        for (TimerEntry timer : TIMERS.values()) {
            // The separator between timers always uses the gradient, even when a solid color is
            // chosen.
            if (!first) bar.append(gradientText("  |  ", animationTick));
            first = false;

            // Both <time> and <zeit> are replaced with the formatted time, and <name> with the
            // timer's display name.
            String output = CONFIG.timerText
                    .replace("<time>", formatTime(timer.displaySeconds()))
                    .replace("<zeit>", formatTime(timer.displaySeconds()))
                    .replace("<name>", timer.name);

            // The name is added in front only when the text does not already contain it, for
            // example through <name>, so it is never shown twice.
            if (CONFIG.showNames && !output.contains(timer.name)) {
                output = timer.name + " " + output;
            }

            if (timer.paused) {
                output += " paused";
            }

            // The solid CONFIG.color is used only when colorName does not contain "gradient".
            if (CONFIG.isGradient()) {
                bar.append(gradientText(output, animationTick));
            } else {
                bar.append(Component.literal(output).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(CONFIG.color))));
            }
        }

        // Sent as an overlay message, which shows in the action bar rather than in chat; it is
        // sent again on every redraw.
        client.player.sendOverlayMessage(bar);
    }


    private static void registerCommands() {
        SuggestionProvider<FabricClientCommandSource> modeSuggestions = (context, builder) ->
                SharedSuggestionProvider.suggest(new String[]{"countdown", "countup"}, builder);

        // Reads TIMERS when the suggestions are requested, so they list the lowercased keys that
        // exist at that moment.
        SuggestionProvider<FabricClientCommandSource> nameSuggestions = (context, builder) ->
                SharedSuggestionProvider.suggest(TIMERS.keySet(), builder);

        // "add" needs a name, a mode and a time. The time is a greedy string so it can hold
        // spaces, for example "1d 2h". The bare /timer command prints a usage line.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
                ClientCommands.literal("timer")
                        .executes(ctx -> feedback(ctx.getSource().getClient(), "Commands: /timer add, pause, resume, reset, remove, show, config"))

                        .then(ClientCommands.literal("add")
                                .then(ClientCommands.argument("name", StringArgumentType.word())
                                        .then(ClientCommands.argument("mode", StringArgumentType.word()).suggests(modeSuggestions)
                                                .then(ClientCommands.argument("time", StringArgumentType.greedyString())
                                                        .executes(ctx -> {
                                                            String name = StringArgumentType.getString(ctx, "name");
                                                            // A null result means the mode word was not
                                                            // recognized; it is checked after the time has been
                                                            // parsed.
                                                            TimerMode mode = TimerMode.parse(StringArgumentType.getString(ctx, "mode"));
                                                            long seconds = parseTime(StringArgumentType.getString(ctx, "time"));
                                                            Minecraft client = ctx.getSource().getClient();

                                                            if (mode == null) {
                                                                return feedback(client, "Use countdown or countup.");
                                                            }

                                                            // parseTime returns 0 for blank or unreadable input,
                                                            // so a countdown with "abc" is rejected here. A
                                                            // countup timer still accepts it and starts at 0.
                                                            if (mode == TimerMode.COUNTDOWN && seconds <= 0) {
                                                                return feedback(client, "Countdown needs a time like 10s, 5m, 1h or 1d 2h 3m 4s.");
                                                            }

                                                            if (mode == TimerMode.COUNTUP && seconds < 0) seconds = 0;

                                                            // Adding a name that already exists replaces that
                                                            // timer without any warning.
                                                            TIMERS.put(name.toLowerCase(Locale.ROOT), new TimerEntry(name, mode, seconds));
                                                            return feedback(client, "Timer '" + name + "' created.");
                                                        })))))

                        .then(ClientCommands.literal("pause")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).suggests(nameSuggestions)
                                        .executes(ctx -> setPaused(StringArgumentType.getString(ctx, "name"), true, ctx.getSource().getClient()))))

                        .then(ClientCommands.literal("resume")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).suggests(nameSuggestions)
                                        .executes(ctx -> setPaused(StringArgumentType.getString(ctx, "name"), false, ctx.getSource().getClient()))))

                        .then(ClientCommands.literal("reset")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).suggests(nameSuggestions)
                                        .executes(ctx -> resetTimer(StringArgumentType.getString(ctx, "name"), ctx.getSource().getClient()))))

                        .then(ClientCommands.literal("remove")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).suggests(nameSuggestions)
                                        .executes(ctx -> remove(StringArgumentType.getString(ctx, "name"), ctx.getSource().getClient()))))

                        .then(ClientCommands.literal("clear")
                                .executes(ctx -> {
                                    // Only the in-memory map is cleared; the config is not saved.
                                    TIMERS.clear();
                                    return feedback(ctx.getSource().getClient(), "All timers removed.");
                                }))

                        .then(ClientCommands.literal("show")
                                .then(ClientCommands.argument("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> setShown(BoolArgumentType.getBool(ctx, "enabled"), ctx.getSource().getClient()))))

                        .then(ClientCommands.literal("config")
                                .executes(ctx -> {
                                    Minecraft client = ctx.getSource().getClient();
                                    // Schedules the screen switch through client.execute instead
                                    // of switching right away. The screen that is open at that
                                    // moment becomes the settings screen's parent.
                                    client.execute(() -> client.gui.setScreen(new AquaTimerConfigScreen(client.gui.screen())));
                                    return 1;
                                }))
        ));
    }

    /**
     * The setting is saved at once, just like a toggle-key press.
     */
    private static int setShown(boolean enabled, Minecraft client) {
        CONFIG.hudEnabled = enabled;
        CONFIG.save();
        return feedback(client, "Actionbar timer " + (enabled ? "enabled." : "disabled."));
    }

    private static int setPaused(String name, boolean paused, Minecraft client) {
        TimerEntry timer = TIMERS.get(name.toLowerCase(Locale.ROOT));
        if (timer == null) return feedback(client, "Timer not found: " + name);

        // The same now is used for the tick call, made before the paused flag changes, and for
        // lastUpdateMillis afterwards.
        long now = System.currentTimeMillis();
        timer.tick(now);
        timer.paused = paused;
        timer.lastUpdateMillis = now;

        return feedback(client, "Timer '" + timer.name + "' " + (paused ? "paused." : "resumed."));
    }

    private static int resetTimer(String name, Minecraft client) {
        TimerEntry timer = TIMERS.get(name.toLowerCase(Locale.ROOT));
        if (timer == null) return feedback(client, "Timer not found: " + name);

        timer.reset();
        return feedback(client, "Timer '" + timer.name + "' reset.");
    }

    private static int remove(String name, Minecraft client) {
        // Removes the timer by its lowercased key and reports its original display name.
        TimerEntry removed = TIMERS.remove(name.toLowerCase(Locale.ROOT));
        if (removed == null) return feedback(client, "Timer not found: " + name);
        return feedback(client, "Timer '" + removed.name + "' removed.");
    }

    /**
     * Always returns 1 as the command result, even when there is no player and the message is
     * dropped.
     */
    private static int feedback(Minecraft client, String text) {
        if (client.player != null) {
            client.player.sendSystemMessage(prefix().append(
                    Component.literal(" " + text).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x54DAF4)))
            ));
        }
        return 1;
    }

    public static MutableComponent prefix() {
        MutableComponent out = Component.empty();
        String prefix = "[Timer]";
        // Colors each character of "[Timer]" separately, using the matching index in
        // PREFIX_COLORS.
        for (int i = 0; i < prefix.length(); i++) {
            appendColored(out, String.valueOf(prefix.charAt(i)), PREFIX_COLORS[i]);
        }
        return out;
    }

    private static void appendColored(MutableComponent base, String text, int color) {
        base.append(Component.literal(text).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(color))));
    }

    public static MutableComponent gradientText(String text, int tick) {
        MutableComponent out = Component.empty();
        // When CONFIG is not loaded yet, the aqua palette is used.
        int[] gradient = gradientFor(CONFIG == null ? "Aqua Gradient" : CONFIG.colorName);

        for (int i = 0; i < text.length(); i++) {
            int rgb = smoothColor(gradient, i, tick);
            out.append(Component.literal(String.valueOf(text.charAt(i)))
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgb))));
        }

        return out;
    }

    /**
     * Names are matched exactly, including case. Null, "Aqua Gradient" and any unknown name all
     * give AQUA_GRADIENT.
     */
    private static int[] gradientFor(String colorName) {
        if (colorName == null) return AQUA_GRADIENT;

        return switch (colorName) {
            case "Blue Gradient" -> BLUE_GRADIENT;
            case "Purple Gradient" -> PURPLE_GRADIENT;
            case "Rainbow Gradient" -> RAINBOW_GRADIENT;
            case "Fire Gradient" -> FIRE_GRADIENT;
            case "Pink Gradient" -> PINK_GRADIENT;
            case "Lime Gradient" -> LIME_GRADIENT;
            case "Ice Gradient" -> ICE_GRADIENT;
            case "Ocean Gradient" -> OCEAN_GRADIENT;
            case "Sunset Gradient" -> SUNSET_GRADIENT;
            case "Galaxy Gradient" -> GALAXY_GRADIENT;
            case "Toxic Gradient" -> TOXIC_GRADIENT;
            case "Candy Gradient" -> CANDY_GRADIENT;
            case "Emerald Gradient" -> EMERALD_GRADIENT;
            case "Neon Gradient" -> NEON_GRADIENT;
            case "Ender Gradient" -> ENDER_GRADIENT;
            case "Blood Gradient" -> BLOOD_GRADIENT;
            case "Sky Gradient" -> SKY_GRADIENT;
            case "Gold Gradient" -> GOLD_GRADIENT;
            case "Cotton Gradient" -> COTTON_GRADIENT;
            default -> AQUA_GRADIENT;
        };
    }

    private static int smoothColor(int[] colors, int index, int tick) {
        if (colors.length == 0) return 0x54DAF4;
        if (colors.length == 1) return colors[0];

        // Each character moves 0.42 along the palette, and the animation adds 0.13 per tick.
        // Example: index 3 at tick 10 gives 1.26 + 1.30 = 2.56, so colors 2 and 3 are mixed with a
        // blend of 0.56.
        double position = index * 0.42 + ((CONFIG != null && CONFIG.animated) ? tick * 0.13 : 0.0);
        // floorMod and the modulo on the next line wrap past the last color back to index 0, which
        // makes the palette loop.
        int first = Math.floorMod((int) Math.floor(position), colors.length);
        int second = (first + 1) % colors.length;
        double blend = position - Math.floor(position);
        int color = lerpColor(colors[first], colors[second], blend);

        // Moving highlight that brightens characters near the wave crest
        if (CONFIG != null && CONFIG.animated) {
            // This value lies between 0 and 1. Only values above 0.72 are lightened, toward
            // 0xEFFFFF, by at most (1 - 0.72) * 0.55 = 0.154.
            double sparkle = (Math.sin((index * 0.85) - (tick * 0.35)) + 1.0) / 2.0;
            if (sparkle > 0.72) {
                color = lerpColor(color, 0xEFFFFF, (sparkle - 0.72) * 0.55);
            }
        }

        return color;
    }

    private static int lerpColor(int a, int b, double blend) {
        // Clamps the blend to the range 0 to 1, then mixes red, green and blue separately.
        // Example: mixing 0x000000 with 0xFFFFFF at 0.5 gives round(127.5) = 128 per channel,
        // which is 0x808080.
        double t = Math.max(0.0, Math.min(1.0, blend));

        int ar = (a >> 16) & 255;
        int ag = (a >> 8) & 255;
        int ab = a & 255;
        int br = (b >> 16) & 255;
        int bg = (b >> 8) & 255;
        int bb = b & 255;

        int red = (int) Math.round(ar + (br - ar) * t);
        int green = (int) Math.round(ag + (bg - ag) * t);
        int blue = (int) Math.round(ab + (bb - ab) * t);

        // The channels are masked to 8 bits, so any alpha byte in the inputs is dropped.
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds. Example: 93784 gives 1d 2h 3m 4s.
     */
    public static String formatTime(long totalSeconds) {
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // Compact mode leaves out zero units only at the front: 65 gives "1m 5s" and 3600 gives
        // "1h 0m 0s". The full form for 65 is "0d 0h 1m 5s".
        if (CONFIG != null && CONFIG.compactTime) {
            StringBuilder out = new StringBuilder();
            if (days > 0) out.append(days).append("d ");
            if (hours > 0 || days > 0) out.append(hours).append("h ");
            if (minutes > 0 || hours > 0 || days > 0) out.append(minutes).append("m ");
            out.append(seconds).append("s");
            return out.toString();
        }

        return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
    }

    /**
     * Adds up parts separated by spaces, each with a d, h, m or s suffix; a bare number counts as
     * seconds. Example: "1d 2h 3m 4s" gives 86400 + 7200 + 180 + 4 = 93784.
     */
    public static long parseTime(String input) {
        if (input == null || input.isBlank()) return 0;

        String value = input.trim().toLowerCase(Locale.ROOT);
        long seconds = 0;

        for (String part : value.split("\\s+")) {
            if (part.isBlank()) continue;

            // A part that cannot be read, such as "5x" or "m", is skipped and the rest still
            // count. A minus sign is read as part of the number.
            try {
                if (part.endsWith("d")) seconds += Long.parseLong(part.substring(0, part.length() - 1)) * 86400;
                else if (part.endsWith("h")) seconds += Long.parseLong(part.substring(0, part.length() - 1)) * 3600;
                else if (part.endsWith("m")) seconds += Long.parseLong(part.substring(0, part.length() - 1)) * 60;
                else if (part.endsWith("s")) seconds += Long.parseLong(part.substring(0, part.length() - 1));
                else seconds += Long.parseLong(part);
            } catch (NumberFormatException ignored) {
            }
        }

        // A total below zero, for example from "-5m", is returned as 0.
        return Math.max(0, seconds);
    }
}
