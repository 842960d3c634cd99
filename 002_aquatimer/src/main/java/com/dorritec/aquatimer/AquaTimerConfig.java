/*
 * Holds the HUD and key settings, stored as pretty-printed JSON in timer.json in the Fabric config
 * directory. load reads the file and repairs it through fix, which runs setColorPreset to bring
 * colorName and color into step. save writes every public field back, and callers change fields
 * directly before calling it.
 */
package com.dorritec.aquatimer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3675;

public class AquaTimerConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("timer.json");

	/**
	 * These initialisers are the defaults; Gson builds the object through the no-argument
	 * constructor, so any field missing from the JSON keeps its default.
	 */
	public boolean hudEnabled = true;
	public String colorName = "Aqua Gradient";
	/**
	 * Rendered only when colorName is not a gradient; setColorPreset overwrites it for every solid
	 * name and for unknown names.
	 */
	public int color = 0x54daf4;
	public boolean showNames = false;
	public boolean animated = true;
	public boolean compactTime = true;
	/**
	 * AquaTimerClient replaces <time>, <zeit> and <name> in this template for each timer.
	 */
	public String timerText = "<<Timer <time> >>";
	public String toggleKeyTranslation = "key.keyboard.j";
	public boolean toggleKeyEnabled = true;
	public String configKeyTranslation = "key.keyboard.k";
	public boolean configKeyEnabled = true;

	/**
	 * A missing file, a read or parse error, or a file holding JSON null each yields a fresh
	 * default object, and nothing is written back here.
	 */
	public static AquaTimerConfig load() {
		if (!Files.exists(PATH)) return new AquaTimerConfig();
		try {
			AquaTimerConfig config = GSON.fromJson(Files.readString(PATH), AquaTimerConfig.class);
			return config == null ? new AquaTimerConfig() : config.fix();
		} catch (Exception ignored) {
			return new AquaTimerConfig();
		}
	}

	private AquaTimerConfig fix() {
		if (timerText == null || timerText.isBlank()) timerText = "<<Timer <time> >>";
		if (toggleKeyTranslation == null || toggleKeyTranslation.isBlank()) toggleKeyTranslation = "key.keyboard.j";
		if (configKeyTranslation == null || configKeyTranslation.isBlank()) configKeyTranslation = "key.keyboard.k";
		// 'Timer Gradient' is mapped to Aqua Gradient in the same way as a blank name.
		if (colorName == null || colorName.isBlank() || colorName.equals("Timer Gradient")) colorName = "Aqua Gradient";
		// Also resets an unknown name to Aqua Gradient and replaces color for solid names, so a
		// colour stored in the file is kept only alongside a gradient name.
		setColorPreset(colorName);
		return this;
	}

	/**
	 * Creates the config directory if it is missing; an IOException is swallowed, so after a
	 * failed write only the in-memory values remain.
	 */
	public void save() {
		try {
			Files.createDirectories(PATH.getParent());
			Files.writeString(PATH, GSON.toJson(this));
		} catch (IOException ignored) {
		}
	}

	public class_3675.class_306 getToggleKey() {
		return class_3675.method_15981(toggleKeyTranslation == null ? "key.keyboard.j" : toggleKeyTranslation);
	}

	public class_3675.class_306 getConfigKey() {
		return class_3675.method_15981(configKeyTranslation == null ? "key.keyboard.k" : configKeyTranslation);
	}

	/**
	 * Any name containing 'gradient' in any case counts, which covers all twenty gradient presets.
	 */
	public boolean isGradient() {
		return colorName != null && colorName.toLowerCase().contains("gradient");
	}

	/**
	 * Gradient names change only colorName and keep color, each solid name sets both fields, and
	 * anything else falls back to Aqua Gradient with 0x54daf4. Switching on a null string throws,
	 * so fix replaces a null colorName before calling this.
	 */
	public void setColorPreset(String preset) {
		switch (preset) {
			case "Aqua Gradient", "Blue Gradient", "Purple Gradient", "Rainbow Gradient", "Fire Gradient", "Pink Gradient", "Lime Gradient", "Ice Gradient", "Ocean Gradient", "Sunset Gradient", "Galaxy Gradient", "Toxic Gradient", "Candy Gradient", "Emerald Gradient", "Neon Gradient", "Ender Gradient", "Blood Gradient", "Sky Gradient", "Gold Gradient", "Cotton Gradient" -> colorName = preset;
			case "Black" -> {
				colorName = "Black";
				color = 0x000000;
			}
			case "Dark Blue" -> {
				colorName = "Dark Blue";
				color = 0x0000aa;
			}
			case "Dark Green" -> {
				colorName = "Dark Green";
				color = 0x00aa00;
			}
			case "Dark Aqua" -> {
				colorName = "Dark Aqua";
				color = 0x00aaaa;
			}
			case "Dark Red" -> {
				colorName = "Dark Red";
				color = 0xaa0000;
			}
			case "Dark Purple" -> {
				colorName = "Dark Purple";
				color = 0xaa00aa;
			}
			case "Gold" -> {
				colorName = "Gold";
				color = 0xffaa00;
			}
			case "Gray" -> {
				colorName = "Gray";
				color = 0xaaaaaa;
			}
			case "Dark Gray" -> {
				colorName = "Dark Gray";
				color = 0x555555;
			}
			case "Blue" -> {
				colorName = "Blue";
				color = 0x5555ff;
			}
			case "Green" -> {
				colorName = "Green";
				color = 0x55ff55;
			}
			case "Aqua" -> {
				colorName = "Aqua";
				color = 0x55ffff;
			}
			case "Red" -> {
				colorName = "Red";
				color = 0xff5555;
			}
			case "Light Purple" -> {
				colorName = "Light Purple";
				color = 0xff55ff;
			}
			case "Yellow" -> {
				colorName = "Yellow";
				color = 0xffff55;
			}
			case "White" -> {
				colorName = "White";
				color = 0xffffff;
			}
			default -> {
				colorName = "Aqua Gradient";
				color = 0x54daf4;
			}
		}
	}
}
