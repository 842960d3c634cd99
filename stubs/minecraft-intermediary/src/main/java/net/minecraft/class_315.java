// Stand-in for Minecraft's options, class_315 (intermediary names): only field_1842, the HUD hidden by F1.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
