/*
 * Two timer directions, with a parser that ignores case, accepts full or short names, and returns
 * null for null or unknown text.
 */
package com.dorritec.aquatimer;

public enum TimerMode {
    COUNTDOWN,
    COUNTUP;

    public static TimerMode parse(String value) {
        if (value == null) return null;
        return switch (value.toLowerCase()) {
            case "countdown", "down" -> COUNTDOWN;
            case "countup", "up" -> COUNTUP;
            default -> null;
        };
    }
}
