// Stand-in for Minecraft's KeyEvent (Mojang names): a key pressed, by GLFW code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
