// Stand-in for Minecraft's Font (Mojang names): rendering is not rebuilt, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
