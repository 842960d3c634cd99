/*
 * Names the two timer directions and parses user text case-insensitively, accepting full or short
 * names. Null or unknown input yields null.
 */
package com.dorritec.aquatimer;

import java.util.Locale;

public enum TimerMode {
    COUNTDOWN,
    COUNTUP;

    public static TimerMode parse(String value) {
        if (value == null) {
            return null;
        }
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "countdown", "down" -> COUNTDOWN;
            case "countup", "up" -> COUNTUP;
            default -> null;
        };
    }
}
