// Stand-in for Minecraft's Screen (Mojang names): builds its widgets through init, rebuilds them, closes on
// Escape, and "draws" by printing its widgets.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    public boolean keyPressed(KeyEvent input) {
        // In this stub Escape always closes the screen, while Minecraft closes only when
        // shouldCloseOnEsc() allows it and also handles other keys such as Tab.
        if (input.key() != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : children) System.out.println("  " + widget);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }
}
