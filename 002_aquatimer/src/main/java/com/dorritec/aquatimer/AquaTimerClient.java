/*
 * Runs a set of named timers on the client and shows them in the actionbar. onInitializeClient
 * loads the shared CONFIG, registers two key bindings and an end-of-tick handler, and then
 * registers the /timer command tree. CONFIG must be loaded before the bindings are built, because
 * their default keys come from it. Commands fill the shared TIMERS map, and each tick advances
 * every timer with the wall clock before renderActionbar joins them into one line of text. That
 * text uses either a solid CONFIG.color or a per-character gradient from gradientText, whose
 * colours shift with animationTick when animation is on.
 */
package com.dorritec.aquatimer;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public class AquaTimerClient implements ClientModInitializer {
	/**
	 * Also the namespace of the identifier that KEY_CATEGORY is built from.
	 */
	public static final String MOD_ID = "timer";
	/**
	 * Keyed by the lowercased timer name so commands match in any case, while TimerEntry keeps the
	 * typed spelling for messages. LinkedHashMap keeps creation order for the actionbar, and
	 * adding an existing name again replaces the entry but keeps its slot.
	 */
	public static final Map<String, TimerEntry> TIMERS = new LinkedHashMap<>();
	/**
	 * Assigned once in onInitializeClient; gradientText, smoothColor and formatTime check it for
	 * null, so they still work before that.
	 */
	public static AquaTimerConfig CONFIG;
	public static class_304 TOGGLE_KEY;
	public static class_304 OPEN_CONFIG_KEY;
	public static final class_304.class_11900 KEY_CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "ktimer"));

	private static int actionbarTicks = 0;
	/**
	 * Grows by one per tick only while at least one timer exists, and smoothColor uses it as the
	 * phase of the colour wave.
	 */
	private static int animationTick = 0;

	/**
	 * Colour stops in 0xRRGGBB form, chosen by name in gradientFor; smoothColor blends
	 * neighbouring stops and wraps from the last stop back to the first.
	 */
	private static final int[] AQUA_GRADIENT = {0x54daf4, 0x57c8ee, 0x5ab7e8, 0x5da5e2, 0x5f93db, 0x6282d5, 0x6570cf};
	private static final int[] BLUE_GRADIENT = {0x48e8ff, 0x38c7ff, 0x348bff, 0x5c6cff, 0x7e6cff};
	private static final int[] PURPLE_GRADIENT = {0x65f4ff, 0x8e7cff, 0xb45cff, 0xef6cff, 0x7cdaff};
	private static final int[] RAINBOW_GRADIENT = {0xff5555, 0xffaa00, 0xffff55, 0x55ff55, 0x55ffff, 0x5555ff, 0xff55ff};
	private static final int[] FIRE_GRADIENT = {0xfff06a, 0xffb347, 0xff6b35, 0xff3d3d, 0xff9f1c};
	private static final int[] PINK_GRADIENT = {0xff55ff, 0xff8ae2, 0xffb3f1, 0xc86bff, 0x8e7cff};
	private static final int[] LIME_GRADIENT = {0xccff55, 0x55ff55, 0x55ffaa, 0xaaff00, 0xe6ff66};
	private static final int[] ICE_GRADIENT = {0xefffff, 0x9fffff, 0x55ffff, 0x54daf4, 0x57c8ee};
	private static final int[] OCEAN_GRADIENT = {0x00e5ff, 0x00b8d4, 0x0091ea, 0x2962ff, 0x00e5ff};
	private static final int[] SUNSET_GRADIENT = {0xffea70, 0xffb347, 0xff6b6b, 0xc77dff, 0x7b2cbf};
	private static final int[] GALAXY_GRADIENT = {0x27187e, 0x758bfd, 0xaeb8fe, 0xf72585, 0x7209b7};
	private static final int[] TOXIC_GRADIENT = {0xd9ff00, 0xa3ff12, 0x39ff14, 0x00ff88, 0xd9ff00};
	private static final int[] CANDY_GRADIENT = {0xff70a6, 0xff9770, 0xffd670, 0xe9ff70, 0x70d6ff};
	private static final int[] EMERALD_GRADIENT = {0xd8f3dc, 0x95d5b2, 0x52b788, 0x2d6a4f, 0x1b4332};
	private static final int[] NEON_GRADIENT = {0x00ffff, 0xff00ff, 0xffff00, 0x00ff66, 0x00ffff};
	private static final int[] ENDER_GRADIENT = {0x151515, 0x4b0082, 0x7b2cbf, 0x00ffaa, 0x151515};
	private static final int[] BLOOD_GRADIENT = {0xff4d6d, 0xc9184a, 0xa4133c, 0x590d22, 0xff4d6d};
	private static final int[] SKY_GRADIENT = {0xe0ffff, 0x90e0ef, 0x48cae4, 0x0096c7, 0xe0ffff};
	private static final int[] GOLD_GRADIENT = {0xfff3b0, 0xffd60a, 0xffb703, 0xfb8500, 0xfff3b0};
	private static final int[] COTTON_GRADIENT = {0xffc6ff, 0xbdb2ff, 0xa0c4ff, 0xcaffbf, 0xfdffb6};

	@Override
	public void onInitializeClient() {
		CONFIG = AquaTimerConfig.load();
		// The default key comes from the stored translation key, so a key saved in timer.json
		// becomes this binding's default.
		TOGGLE_KEY = KeyBindingHelper.registerKeyBinding(new class_304("key.timer.toggle", class_3675.class_307.field_1668, CONFIG.getToggleKey().method_1444(), KEY_CATEGORY));
		OPEN_CONFIG_KEY = KeyBindingHelper.registerKeyBinding(new class_304("key.timer.open_config", class_3675.class_307.field_1668, CONFIG.getConfigKey().method_1444(), KEY_CATEGORY));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Each true result from method_1436 is handled as one press, and looping handles every
			// press of this tick. When the toggle key is disabled the presses are still consumed
			// but ignored.
			while (TOGGLE_KEY.method_1436()) {
				if (!CONFIG.toggleKeyEnabled) continue;
				// The new state is saved at once, so the next load reads it back.
				CONFIG.hudEnabled = !CONFIG.hudEnabled;
				CONFIG.save();
				if (client.field_1724 != null) {
					client.field_1724.method_7353(prefix().method_10852(class_2561.method_43470(" Timer text: " + (CONFIG.hudEnabled ? "ON" : "OFF")).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x54daf4)))), false);
				}
			}
			while (OPEN_CONFIG_KEY.method_1436()) {
				// Opens the screen only while client.field_1755 is null and with a null parent,
				// unlike /timer config, which passes the current screen.
				if (CONFIG.configKeyEnabled && client.field_1755 == null) client.method_1507(new AquaTimerConfigScreen(null));
			}

			// One timestamp is shared by all timers, so they advance by the same wall-clock step
			// in a tick.
			long now = System.currentTimeMillis();
			TIMERS.values().forEach(timer -> timer.tick(now));
			if (!TIMERS.isEmpty()) animationTick++;

			// The actionbar is refreshed every tick
			actionbarTicks++;
			if (actionbarTicks >= 1) {
				actionbarTicks = 0;
				renderActionbar(client);
			}
		});

		registerCommands();
	}

	private static void renderActionbar(class_310 client) {
		// Nothing is drawn when the HUD is off, when there is no player, or when
		// client.field_1690.field_1842 is set.
		if (!CONFIG.hudEnabled || client.field_1724 == null || client.field_1690.field_1842) return;
		if (TIMERS.isEmpty()) return;

		class_5250 text = class_2561.method_43473();
		boolean first = true;
		for (TimerEntry timer : TIMERS.values()) {
			// A separator goes before every entry but the first, so two timers give 'A  |  B'. The
			// separator always uses gradientText, even when a solid colour is chosen.
			if (!first) text.method_10852(gradientText("  |  ", animationTick));
			first = false;
			// Both <time> and <zeit> become the formatted time, then <name> becomes the typed
			// name. With the default template and 65 seconds in compact form this gives '<<Timer
			// 1m 5s >>'.
			String shown = CONFIG.timerText
					.replace("<time>", formatTime(timer.displaySeconds()))
					.replace("<zeit>", formatTime(timer.displaySeconds()))
					.replace("<name>", timer.name);
			// The name is prepended only if the template did not already place it, so a '<name>:
			// <time>' template never shows it twice.
			if (CONFIG.showNames && !shown.contains(timer.name)) {
				shown = timer.name + " " + shown;
			}
			if (timer.paused) shown = shown + " paused";
			text.method_10852(CONFIG.isGradient() ? gradientText(shown, animationTick) : class_2561.method_43470(shown).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(CONFIG.color))));
		}
		// true sends the line to the actionbar, while feedback passes false and writes to chat.
		client.field_1724.method_7353(text, true);
	}

	private static void registerCommands() {
		// Mode suggestions are fixed; timer suggestions read the live TIMERS keys, so they offer
		// the lowercased names.
		SuggestionProvider<FabricClientCommandSource> modeSuggestions = (ctx, builder) -> class_2172.method_9253(new String[]{"countdown", "countup"}, builder);
		SuggestionProvider<FabricClientCommandSource> timerSuggestions = (ctx, builder) -> class_2172.method_9265(TIMERS.keySet(), builder);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
				ClientCommandManager.literal("timer")
						.executes(ctx -> feedback(ctx.getSource().getClient(), "Commands: /timer add, pause, resume, reset, remove, show, config"))
						.then(ClientCommandManager.literal("add")
								.then(ClientCommandManager.argument("name", StringArgumentType.word())
										.then(ClientCommandManager.argument("mode", StringArgumentType.word()).suggests(modeSuggestions)
												.then(ClientCommandManager.argument("time", StringArgumentType.greedyString())
														.executes(ctx -> {
															String name = StringArgumentType.getString(ctx, "name");
															// Mode and time are both parsed before either is
															// checked, and an unknown mode comes back from
															// TimerMode.parse as null.
															TimerMode mode = TimerMode.parse(StringArgumentType.getString(ctx, "mode"));
															long seconds = parseTime(StringArgumentType.getString(ctx, "time"));
															if (mode == null) return feedback(ctx.getSource().getClient(), "Use countdown or countup.");
															// A countdown needs a positive duration, while a
															// count-up may start at zero.
															if (mode == TimerMode.COUNTDOWN && seconds <= 0) return feedback(ctx.getSource().getClient(), "Countdown needs a time like 10s, 5m, 1h or 1d 2h 3m 4s.");
															if (mode == TimerMode.COUNTUP && seconds < 0) seconds = 0;
															TIMERS.put(name.toLowerCase(Locale.ROOT), new TimerEntry(name, mode, seconds));
															return feedback(ctx.getSource().getClient(), "Timer '" + name + "' created.");
														})))))
						.then(ClientCommandManager.literal("pause")
								.then(ClientCommandManager.argument("name", StringArgumentType.word()).suggests(timerSuggestions)
										.executes(ctx -> setPaused(StringArgumentType.getString(ctx, "name"), true, ctx.getSource().getClient()))))
						.then(ClientCommandManager.literal("resume")
								.then(ClientCommandManager.argument("name", StringArgumentType.word()).suggests(timerSuggestions)
										.executes(ctx -> setPaused(StringArgumentType.getString(ctx, "name"), false, ctx.getSource().getClient()))))
						.then(ClientCommandManager.literal("reset")
								.then(ClientCommandManager.argument("name", StringArgumentType.word()).suggests(timerSuggestions)
										.executes(ctx -> resetTimer(StringArgumentType.getString(ctx, "name"), ctx.getSource().getClient()))))
						.then(ClientCommandManager.literal("remove")
								.then(ClientCommandManager.argument("name", StringArgumentType.word()).suggests(timerSuggestions)
										.executes(ctx -> remove(StringArgumentType.getString(ctx, "name"), ctx.getSource().getClient()))))
						.then(ClientCommandManager.literal("clear")
								.executes(ctx -> {
									TIMERS.clear();
									return feedback(ctx.getSource().getClient(), "All timers removed.");
								}))
						.then(ClientCommandManager.literal("show")
								.then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
										.executes(ctx -> setShown(BoolArgumentType.getBool(ctx, "enabled"), ctx.getSource().getClient()))))
						.then(ClientCommandManager.literal("config")
								.executes(ctx -> {
									class_310 client = ctx.getSource().getClient();
									// client.execute runs the screen change on the client thread,
									// and the screen open at that moment becomes the parent.
									client.execute(() -> client.method_1507(new AquaTimerConfigScreen(client.field_1755)));
									return 1;
								}))
		));
	}

	/**
	 * Like the toggle key, but it sets an explicit state and works even when toggleKeyEnabled is
	 * false.
	 */
	private static int setShown(boolean shown, class_310 client) {
		CONFIG.hudEnabled = shown;
		CONFIG.save();
		return feedback(client, "Actionbar timer " + (shown ? "enabled." : "disabled."));
	}

	private static int setPaused(String name, boolean paused, class_310 client) {
		TimerEntry timer = TIMERS.get(name.toLowerCase(Locale.ROOT));
		if (timer == null) return feedback(client, "Timer not found: " + name);
		// The timer is ticked up to now under its old paused state before the flag changes, then
		// lastUpdateMillis is set to now, so the new state counts from this moment.
		timer.tick(System.currentTimeMillis());
		timer.paused = paused;
		timer.lastUpdateMillis = System.currentTimeMillis();
		return feedback(client, "Timer '" + timer.name + "' " + (paused ? "paused." : "resumed."));
	}

	private static int resetTimer(String name, class_310 client) {
		TimerEntry timer = TIMERS.get(name.toLowerCase(Locale.ROOT));
		if (timer == null) return feedback(client, "Timer not found: " + name);
		timer.reset();
		return feedback(client, "Timer '" + timer.name + "' reset.");
	}

	private static int remove(String name, class_310 client) {
		TimerEntry removed = TIMERS.remove(name.toLowerCase(Locale.ROOT));
		return feedback(client, removed == null ? "Timer not found: " + name : "Timer '" + removed.name + "' removed.");
	}

	/**
	 * Always returns 1 as the command result, even when the message reports a missing timer.
	 * Without a player the message is dropped.
	 */
	private static int feedback(class_310 client, String message) {
		if (client.field_1724 != null) {
			client.field_1724.method_7353(prefix().method_10852(class_2561.method_43470(" " + message).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x54daf4)))), false);
		}
		return 1;
	}

	/**
	 * Colours each character of '[Timer]' with the seven AQUA_GRADIENT stops in order, with no
	 * animation.
	 */
	public static class_5250 prefix() {
		class_5250 text = class_2561.method_43473();
		appendColored(text, "[", 0x54daf4);
		appendColored(text, "T", 0x57c8ee);
		appendColored(text, "i", 0x5ab7e8);
		appendColored(text, "m", 0x5da5e2);
		appendColored(text, "e", 0x5f93db);
		appendColored(text, "r", 0x6282d5);
		appendColored(text, "]", 0x6570cf);
		return text;
	}

	private static void appendColored(class_5250 base, String s, int color) {
		base.method_10852(class_2561.method_43470(s).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color))));
	}

	/**
	 * Builds one styled component per character, coloured by smoothColor(stops, i, offset). The
	 * stops come from CONFIG.colorName, or Aqua when CONFIG is not loaded.
	 */
	public static class_5250 gradientText(String s, int offset) {
		class_5250 text = class_2561.method_43473();
		int[] colors = gradientFor(CONFIG == null ? "Aqua Gradient" : CONFIG.colorName);
		for (int i = 0; i < s.length(); i++) {
			int color = smoothColor(colors, i, offset);
			text.method_10852(class_2561.method_43470(String.valueOf(s.charAt(i))).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color))));
		}
		return text;
	}

	/**
	 * A null or unrecognised name falls back to AQUA_GRADIENT. Solid colour names such as 'Gold'
	 * land here too, which is why separators show in Aqua with a solid colour.
	 */
	private static int[] gradientFor(String name) {
		if (name == null) return AQUA_GRADIENT;
		return switch (name) {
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

	/**
	 * Each character sits 0.42 stops past the previous one, and when animated the wave moves 0.13
	 * stops per tick. With 7 stops, index 5 and tick 0: pos 2.1, base 2, next 3, mix 0.1, so the
	 * colour is 10% of the way from stop 2 to stop 3. Index 20 gives pos 8.4, which floorMod wraps
	 * to base 1.
	 */
	private static int smoothColor(int[] colors, int index, int tick) {
		if (colors.length == 0) return 0x54daf4;
		if (colors.length == 1) return colors[0];
		double pos = index * 0.42D + ((CONFIG != null && CONFIG.animated) ? tick * 0.13D : 0.0D);
		int base = Math.floorMod((int) Math.floor(pos), colors.length);
		int next = (base + 1) % colors.length;
		double mix = pos - Math.floor(pos);
		int color = lerpColor(colors[base], colors[next], mix);
		if (CONFIG != null && CONFIG.animated) {
			// Moving highlight that brightens characters near the wave crest
			double shine = (Math.sin((index * 0.85D) - (tick * 0.35D)) + 1.0D) / 2.0D;
			// shine runs from 0 to 1, so only the top 28% of the wave brightens, by at most (1 -
			// 0.72) * 0.55 = 0.154 toward 0xefffff.
			if (shine > 0.72D) {
				color = lerpColor(color, 0xefffff, (shine - 0.72D) * 0.55D);
			}
		}
		return color;
	}

	/**
	 * Clamps fraction to 0..1 and blends and rounds each 8-bit channel on its own. Blending
	 * 0x000000 to 0xffffff at 0.5 gives 127.5, rounded to 128 per channel, so 0x808080. Bits above
	 * the low 24 in the inputs are dropped.
	 */
	private static int lerpColor(int start, int end, double fraction) {
		fraction = Math.max(0.0D, Math.min(1.0D, fraction));
		int ar = (start >> 16) & 255;
		int ag = (start >> 8) & 255;
		int ab = start & 255;
		int br = (end >> 16) & 255;
		int bg = (end >> 8) & 255;
		int bb = end & 255;
		int r = (int) Math.round(ar + (br - ar) * fraction);
		int g = (int) Math.round(ag + (bg - ag) * fraction);
		int b = (int) Math.round(ab + (bb - ab) * fraction);
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * Splits the seconds into days, hours, minutes and seconds. The compact form drops leading
	 * zero units but keeps every unit after the first non-zero one: 3725 gives '1h 2m 5s', 3600
	 * gives '1h 0m 0s' and 5 gives '5s'. Otherwise all four units are shown, as in '0d 1h 2m 5s'.
	 */
	public static String formatTime(long totalSeconds) {
		long days = totalSeconds / 86400;
		long hours = (totalSeconds % 86400) / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (CONFIG != null && CONFIG.compactTime) {
			StringBuilder b = new StringBuilder();
			if (days > 0) b.append(days).append("d ");
			if (hours > 0 || days > 0) b.append(hours).append("h ");
			if (minutes > 0 || hours > 0 || days > 0) b.append(minutes).append("m ");
			b.append(seconds).append("s");
			return b.toString();
		}
		return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
	}

	/**
	 * Sums whitespace-separated tokens, each a number with an optional d, h, m or s suffix; a bare
	 * number counts as seconds. For example '1d 2h 3m 4s' gives 86400 + 7200 + 180 + 4 = 93784. A
	 * token that fails to parse, such as '1h30m' or 'abc', adds nothing. A negative total becomes
	 * 0, so null, blank or wholly invalid input returns 0.
	 */
	public static long parseTime(String input) {
		if (input == null || input.isBlank()) return 0;
		String[] parts = input.trim().toLowerCase(Locale.ROOT).split("\\s+");
		long total = 0;
		for (String part : parts) {
			if (part.isBlank()) continue;
			try {
				if (part.endsWith("d")) total += Long.parseLong(part.substring(0, part.length() - 1)) * 86400;
				else if (part.endsWith("h")) total += Long.parseLong(part.substring(0, part.length() - 1)) * 3600;
				else if (part.endsWith("m")) total += Long.parseLong(part.substring(0, part.length() - 1)) * 60;
				else if (part.endsWith("s")) total += Long.parseLong(part.substring(0, part.length() - 1));
				else total += Long.parseLong(part);
			} catch (NumberFormatException ignored) {
			}
		}
		return Math.max(0, total);
	}
}
