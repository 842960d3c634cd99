// Stand-in for Minecraft's AbstractWidget (Mojang names): bounds, label and active state of a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Minecraft's widget has setters for bounds and message; here all are fixed.
     */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public boolean active = true;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public String label() {
        return message.getString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + label() + "\" " + x + "," + y + " " + width + "x" + height + (active ? "" : " inactive");
    }
}
