// Stand-in for Minecraft's clickable widget, class_339 (intermediary names): bounds, label and active state
// (field_22763); method_25355 sets the label.
package net.minecraft;

public abstract class class_339 {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public boolean field_22763 = true;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public String label() {
        return message.getString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + label() + "\" " + x + "," + y + " " + width + "x" + height + (field_22763 ? "" : " inactive");
    }
}
