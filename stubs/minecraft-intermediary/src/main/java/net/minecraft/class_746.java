// Stand-in for Minecraft's client player, class_746 (intermediary names): method_7353 prints a chat message
// as it comes, or keeps an actionbar message (overlay true) for the stand-in client to print after the tick.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_746 {
    public class_2561 overlay;

    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) this.overlay = message;
        else System.out.println("[chat] " + Main.ansi(message, -1));
    }
}
