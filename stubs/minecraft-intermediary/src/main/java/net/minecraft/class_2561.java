// Stand-in for Minecraft's text, class_2561 (intermediary names): a text with a style and appended parts;
// method_43470 makes a literal one, method_43473 an empty one.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String getContents();

    class_2583 getStyle();

    List<class_2561> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents());
        for (class_2561 sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }
}
