// Stand-in for Minecraft's draw context, class_332 (intermediary names): rendering is not rebuilt; the centred
// texts (method_27534, method_25300) print in their colour, and fills (method_25294) draw nothing.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_332 {
    public void method_25294(int x0, int y0, int x1, int y1, int colour) {
    }

    public void method_27534(class_327 font, class_2561 text, int x, int y, int colour) {
        System.out.println("  text " + x + "," + y + " " + Main.ansi(text, colour & 0xFFFFFF));
    }

    public void method_25300(class_327 font, String text, int x, int y, int colour) {
        method_27534(font, class_2561.method_43470(text), x, y, colour);
    }
}
