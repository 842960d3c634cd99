/*
 * Holds the user settings as public fields, which Gson reads from and writes to a JSON file. load
 * returns defaults if the file is missing, empty or cannot be read. Otherwise it repairs blank or
 * unknown values through fix, which also calls setColorPreset. setColorPreset keeps colorName and
 * the solid color in step, and isGradient decides between them when drawing.
 */
package com.dorritec.aquatimer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class AquaTimerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved against the process working directory, under config/timer.json.
     */
    private static final Path PATH = Path.of(System.getProperty("user.dir"), "config", "timer.json");

    /**
     * Every public field here is written to the JSON file, and these starting values are the
     * defaults for a fresh install.
     */
    public boolean hudEnabled = true;
    public String colorName = "Aqua Gradient";
    public int color = 0x54DAF4;
    public boolean showNames = false;
    public boolean animated = true;
    public boolean compactTime = true;
    /**
     * Placeholders <time>, <zeit> and <name> are replaced when each timer is drawn.
     */
    public String timerText = "<<Timer <time> >>";

    /**
     * Key names are passed to InputConstants.getKey to get the default bindings.
     */
    public String toggleKeyTranslation = "key.keyboard.j";
    public boolean toggleKeyEnabled = true;
    public String configKeyTranslation = "key.keyboard.k";
    public boolean configKeyEnabled = true;

    /**
     * Any exception, including invalid JSON, quietly gives defaults. A null result from Gson, as
     * with an empty file, does too.
     */
    public static AquaTimerConfig load() {
        try {
            if (!Files.exists(PATH)) return new AquaTimerConfig();
            AquaTimerConfig config = GSON.fromJson(Files.readString(PATH), AquaTimerConfig.class);
            return config == null ? new AquaTimerConfig() : config.fix();
        } catch (Exception ignored) {
            return new AquaTimerConfig();
        }
    }

    /**
     * Gson can leave fields null when they are missing or set to null in the file, so blank
     * strings are reset here. colorName always goes through setColorPreset at the end.
     */
    private AquaTimerConfig fix() {
        if (timerText == null || timerText.isBlank()) {
            timerText = "<<Timer <time> >>";
        }
        if (toggleKeyTranslation == null || toggleKeyTranslation.isBlank()) {
            toggleKeyTranslation = "key.keyboard.j";
        }
        if (configKeyTranslation == null || configKeyTranslation.isBlank()) {
            configKeyTranslation = "key.keyboard.k";
        }
        // "Timer Gradient" is mapped to the aqua palette.
        if (colorName == null || colorName.isBlank() || colorName.equals("Timer Gradient")) {
            colorName = "Aqua Gradient";
        }
        setColorPreset(colorName);
        return this;
    }

    /**
     * Creates the config folder if needed and overwrites the whole file. Write errors are ignored,
     * so changes may exist only in memory.
     */
    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (IOException ignored) {
        }
    }

    /**
     * Falls back to J when no key name is set; the config key falls back to K the same way.
     */
    public InputConstants.Key getToggleKey() {
        return InputConstants.getKey(toggleKeyTranslation == null ? "key.keyboard.j" : toggleKeyTranslation);
    }

    public InputConstants.Key getConfigKey() {
        return InputConstants.getKey(configKeyTranslation == null ? "key.keyboard.k" : configKeyTranslation);
    }

    /**
     * Matches "gradient" anywhere in the name, ignoring case, so solid colors are only the names
     * without that word.
     */
    public boolean isGradient() {
        return colorName != null && colorName.toLowerCase().contains("gradient");
    }

    /**
     * Gradient names change only colorName and leave color as it was. Each solid name sets both
     * fields.
     */
    public void setColorPreset(String name) {
        if (name == null) name = "Aqua Gradient";
        switch (name) {
            case "Aqua Gradient", "Blue Gradient", "Purple Gradient", "Rainbow Gradient", "Fire Gradient",
                    "Pink Gradient", "Lime Gradient", "Ice Gradient", "Ocean Gradient", "Sunset Gradient",
                    "Galaxy Gradient", "Toxic Gradient", "Candy Gradient", "Emerald Gradient", "Neon Gradient",
                    "Ender Gradient", "Blood Gradient", "Sky Gradient", "Gold Gradient", "Cotton Gradient" -> colorName = name;
            case "Black" -> { colorName = name; color = 0x000000; }
            case "Dark Blue" -> { colorName = name; color = 0x0000AA; }
            case "Dark Green" -> { colorName = name; color = 0x00AA00; }
            case "Dark Aqua" -> { colorName = name; color = 0x00AAAA; }
            case "Dark Red" -> { colorName = name; color = 0xAA0000; }
            case "Dark Purple" -> { colorName = name; color = 0xAA00AA; }
            case "Gold" -> { colorName = name; color = 0xFFAA00; }
            case "Gray" -> { colorName = name; color = 0xAAAAAA; }
            case "Dark Gray" -> { colorName = name; color = 0x555555; }
            case "Blue" -> { colorName = name; color = 0x5555FF; }
            case "Green" -> { colorName = name; color = 0x55FF55; }
            case "Aqua" -> { colorName = name; color = 0x55FFFF; }
            case "Red" -> { colorName = name; color = 0xFF5555; }
            case "Light Purple" -> { colorName = name; color = 0xFF55FF; }
            case "Yellow" -> { colorName = name; color = 0xFFFF55; }
            case "White" -> { colorName = name; color = 0xFFFFFF; }
            // Unknown names reset to the aqua gradient and its matching solid color.
            default -> { colorName = "Aqua Gradient"; color = 0x54DAF4; }
        }
    }
}
