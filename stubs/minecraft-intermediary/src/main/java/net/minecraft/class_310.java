// Stand-in for Minecraft's client, class_310 (intermediary names): the player (field_1724), the open screen
// (field_1755, set with method_1507, in an 854x480 window), the options (field_1690) and tasks run after a tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    public final class_746 field_1724 = new class_746();
    public final class_315 field_1690 = new class_315();
    public final class_327 font = new class_327();
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 854, 480);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
}
