// Stand-in for Minecraft's text renderer, class_327 (intermediary names): rendering is not rebuilt, so it holds nothing.
package net.minecraft;

public class class_327 {
}
