// Stand-in for Minecraft's text colour, class_5251 (intermediary names): method_27717 makes one from 24-bit RGB.
package net.minecraft;

public final class class_5251 {
    private final int value;

    private class_5251(int value) {
        this.value = value;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    public int getValue() {
        return value;
    }
}
