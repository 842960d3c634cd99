// Stand-in for Minecraft's InputConstants (Mojang names): keyboard keys by GLFW code and by name
// (key.keyboard.a-z, key.keyboard.0-9, key.keyboard.escape).
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    private static final Map<Integer, Key> BY_CODE = new HashMap<>();
    private static final Map<String, Key> BY_NAME = new HashMap<>();

    static {
        // This stub knows only the keys a to z, 0 to 9 and Escape, while Minecraft knows every
        // GLFW key.
        for (char c = 'a'; c <= 'z'; c++) add(GLFW.GLFW_KEY_A + c - 'a', "key.keyboard." + c);
        for (char c = '0'; c <= '9'; c++) add(GLFW.GLFW_KEY_0 + c - '0', "key.keyboard." + c);
        add(GLFW.GLFW_KEY_ESCAPE, "key.keyboard.escape");
    }

    private static void add(int code, String name) {
        Key key = new Key(code, name);
        BY_CODE.put(code, key);
        BY_NAME.put(name, key);
    }

    public static Key getKey(String name) {
        Key key = BY_NAME.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key name: " + name);
        return key;
    }

    /**
     * Codes outside that set give null in this stub.
     */
    public static Key getKey(KeyEvent event) {
        return BY_CODE.get(event.key());
    }

    public enum Type {
        KEYSYM
    }

    public static final class Key {
        private final int value;
        private final String name;

        private Key(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
