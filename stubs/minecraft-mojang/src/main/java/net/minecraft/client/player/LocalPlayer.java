// Stand-in for Minecraft's LocalPlayer (Mojang names): chat messages print as they come; the actionbar
// message is kept for the stand-in client to print after the tick.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public Component overlay;

    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + Main.ansi(message, -1));
    }

    public void sendOverlayMessage(Component message) {
        overlay = message;
    }
}
