/*
 * Holds one named timer that counts up or down in whole seconds from wall-clock time. Callers pass
 * the current time to tick, then read displaySeconds or isFinished.
 */
package com.dorritec.aquatimer;

public class TimerEntry {
    public String name;
    public TimerMode mode;
    public long startSeconds;
    public long elapsedSeconds;
    public boolean paused;
    public long lastUpdateMillis;

    public TimerEntry(String name, TimerMode mode, long startSeconds) {
        this.name = name;
        this.mode = mode;
        this.startSeconds = startSeconds;
        this.elapsedSeconds = 0;
        this.paused = false;
        this.lastUpdateMillis = System.currentTimeMillis();
    }

    public void tick(long nowMillis) {
        if (paused) {
            // Moving the baseline while paused keeps the paused time from counting once the timer
            // resumes.
            lastUpdateMillis = nowMillis;
            return;
        }
        // Only whole seconds are counted, and the baseline moves by whole seconds too, so the
        // remainder carries over. For example, 2500 ms adds 2 and leaves 500 ms. Math.max ignores
        // a clock that steps backwards.
        long elapsed = Math.max(0, (nowMillis - lastUpdateMillis) / 1000);
        if (elapsed > 0) {
            elapsedSeconds += elapsed;
            lastUpdateMillis += elapsed * 1000;
        }
    }

    public long displaySeconds() {
        if (mode == TimerMode.COUNTDOWN) {
            // Clamped at zero, so an overrun countdown shows 0 instead of a negative value.
            return Math.max(0, startSeconds - elapsedSeconds);
        }
        return elapsedSeconds;
    }

    public void reset() {
        elapsedSeconds = 0;
        lastUpdateMillis = System.currentTimeMillis();
    }

    public boolean isFinished() {
        return mode == TimerMode.COUNTDOWN && elapsedSeconds >= startSeconds;
    }
}
