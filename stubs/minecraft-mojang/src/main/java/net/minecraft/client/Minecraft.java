// Stand-in for Minecraft's client (Mojang names): the player, the GUI, and tasks run after a tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

import java.util.ArrayDeque;
import java.util.Queue;

public class Minecraft {
    public final LocalPlayer player = new LocalPlayer();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
}
