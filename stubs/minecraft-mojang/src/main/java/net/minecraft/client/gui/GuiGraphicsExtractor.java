// Stand-in for Minecraft's GuiGraphicsExtractor (Mojang names): rendering is not rebuilt; it prints each
// text drawn, in its colour (ARGB: a text with no alpha is invisible, so it prints nothing), and draws nothing for fills.
package net.minecraft.client.gui;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public void fill(int x0, int y0, int x1, int y1, int colour) {
    }

    public void centeredText(Font font, Component text, int x, int y, int colour) {
        if (colour >>> 24 == 0) return;
        System.out.println("  text " + x + "," + y + " " + Main.ansi(text, colour & 0xFFFFFF));
    }
}
