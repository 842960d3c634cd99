// Stand-in for Minecraft's input constants, class_3675 (intermediary names): keyboard keys (class_306) by GLFW
// code and by name (key.keyboard.a-z, key.keyboard.0-9, key.keyboard.escape); method_15981 finds one by name,
// method_15985 by a key event.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

import java.util.HashMap;
import java.util.Map;

public class class_3675 {
    private static final Map<Integer, class_306> BY_CODE = new HashMap<>();
    private static final Map<String, class_306> BY_NAME = new HashMap<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) add(GLFW.GLFW_KEY_A + c - 'a', "key.keyboard." + c);
        for (char c = '0'; c <= '9'; c++) add(GLFW.GLFW_KEY_0 + c - '0', "key.keyboard." + c);
        add(GLFW.GLFW_KEY_ESCAPE, "key.keyboard.escape");
    }

    private static void add(int code, String name) {
        class_306 key = new class_306(code, name);
        BY_CODE.put(code, key);
        BY_NAME.put(name, key);
    }

    public static class_306 method_15981(String name) {
        class_306 key = BY_NAME.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key name: " + name);
        return key;
    }

    public static class_306 method_15985(class_11908 event) {
        return BY_CODE.get(event.comp_4795());
    }

    /** The input type: field_1668 is the keyboard. */
    public enum class_307 {
        field_1668
    }

    /** A key: method_1444 is its code, method_1441 its name. */
    public static final class class_306 {
        private final int code;
        private final String name;

        private class_306(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int method_1444() {
            return code;
        }

        public String method_1441() {
            return name;
        }
    }
}
