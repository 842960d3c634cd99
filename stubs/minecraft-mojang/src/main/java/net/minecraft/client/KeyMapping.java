// Stand-in for Minecraft's KeyMapping (Mojang names): a named binding that counts the clicks of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();

    private int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.key = keyCode;
        ALL.add(this);
        MAP.put(keyCode, this);
    }

    /** A press of a key outside screens: counts a click on the mapping bound to it. */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key.getValue());
        if (mapping != null) mapping.clickCount++;
    }

    /** Rebuilds the key table after bindings change. */
    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL) MAP.put(mapping.key, mapping);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key.getValue();
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
