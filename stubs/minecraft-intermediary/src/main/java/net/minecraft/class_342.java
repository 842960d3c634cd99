// Stand-in for Minecraft's text field, class_342 (intermediary names): method_1880 sets the maximum length,
// method_1852 the text (telling the listener set with method_1863).
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(value);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public String label() {
        return value;
    }
}
