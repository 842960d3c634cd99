// Stand-in for Minecraft's key binding, class_304 (intermediary names): counts the clicks of its key;
// method_1436 takes one click, method_1422 binds another key, method_1426 rebuilds the key table.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();

    private int key;
    private int clickCount;

    public class_304(String name, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.key = keyCode;
        ALL.add(this);
        BY_KEY.put(keyCode, this);
    }

    /** A press of a key outside screens: counts a click on the binding bound to it. */
    public static void click(class_3675.class_306 key) {
        class_304 binding = BY_KEY.get(key.method_1444());
        if (binding != null) binding.clickCount++;
    }

    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) BY_KEY.put(binding.key, binding);
    }

    public boolean method_1436() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key.method_1444();
    }

    /** A key binding category; method_74698 makes one. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
