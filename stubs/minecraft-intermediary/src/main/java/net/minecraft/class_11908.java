// Stand-in for Minecraft's key event, class_11908 (intermediary names): comp_4795 is the key's GLFW code.
package net.minecraft;

public record class_11908(int comp_4795) {
}
