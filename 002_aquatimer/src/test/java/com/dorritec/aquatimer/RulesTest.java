/*
 * Checks the time parsing and formatting, the timer and mode rules, config repair and preset
 * colours directly on the mod's classes, and checks the colour list paging through Game. The
 * direct calls use the test's own loader, so AquaTimerClient.CONFIG set here never reaches the
 * clients that Game starts.
 */
package com.dorritec.aquatimer;

import org.junit.jupiter.api.Test;

import java.util.regex.Pattern;

import static com.dorritec.aquatimer.Game.*;
import static org.junit.jupiter.api.Assertions.*;

/** The rules that the jobs rest on. */
class RulesTest {
    @Test
    void parseTimeAddsUnitsAndIgnoresBadParts() {
        // 86400 + 7200 + 180 + 4 = 93784. Units may be upper case, a bare number is seconds (3600
        // + 90), and parts without a number and a unit are skipped.
        assertEquals(93784, AquaTimerClient.parseTime("1d 2h 3m 4s"));
        assertEquals(3690, AquaTimerClient.parseTime(" 1H  90 "));
        assertEquals(300, AquaTimerClient.parseTime("soon 5m x2s"));
        assertEquals(0, AquaTimerClient.parseTime("-5m"));
        assertEquals(0, AquaTimerClient.parseTime(" "));
    }

    @Test
    void formatTimeIsCompactOrFull() {
        // A null CONFIG gives the full form. The default config gives the compact form, which
        // drops leading zero units but keeps all lower ones.
        assertEquals("0d 0h 1m 5s", AquaTimerClient.formatTime(65));
        AquaTimerClient.CONFIG = new AquaTimerConfig();
        try {
            assertEquals("1m 5s", AquaTimerClient.formatTime(65));
            assertEquals("1h 0m 0s", AquaTimerClient.formatTime(3600));
            assertEquals("1d 0h 0m 5s", AquaTimerClient.formatTime(86405));
        } finally {
            // Reset to null so later tests in this JVM start from the same state.
            AquaTimerClient.CONFIG = null;
        }
    }

    @Test
    void timersCountWholeSecondsStopWhenPausedAndCountdownsStopAtZero() {
        TimerEntry up = new TimerEntry("tea", TimerMode.COUNTUP, 0);
        long start = up.lastUpdateMillis;
        // Ticks at 1500 ms and then 2000 ms count 2 whole seconds; the paused tick at 9000 adds
        // none.
        up.tick(start + 1500);
        up.tick(start + 2000);
        assertEquals(2, up.displaySeconds());
        up.paused = true;
        up.tick(start + 9000);
        assertEquals(2, up.displaySeconds());

        TimerEntry down = new TimerEntry("egg", TimerMode.COUNTDOWN, 3);
        // A 3-second countdown given 5 seconds stops at 0, not -2, and is finished.
        down.tick(down.lastUpdateMillis + 5000);
        assertEquals(0, down.displaySeconds());
        assertTrue(down.isFinished());
    }

    @Test
    void timerModeTakesItsAliases() {
        assertEquals(TimerMode.COUNTDOWN, TimerMode.parse("Down"));
        assertEquals(TimerMode.COUNTUP, TimerMode.parse("countup"));
        assertNull(TimerMode.parse("sideways"));
        assertNull(TimerMode.parse(null));
    }

    @Test
    void configRepairsBlankLegacyAndUnreadableValues() throws Exception {
        // Blank text, null and blank keys, and the old gradient name each fall back to their
        // defaults.
        config("{\"timerText\": \"\", \"toggleKeyTranslation\": null, \"configKeyTranslation\": \" \", \"colorName\": \"Timer Gradient\"}");
        AquaTimerConfig config = AquaTimerConfig.load();
        assertEquals("<<Timer <time> >>", config.timerText);
        assertEquals("key.keyboard.j", config.toggleKeyTranslation);
        assertEquals("key.keyboard.k", config.configKeyTranslation);
        assertEquals("Aqua Gradient", config.colorName);

        // The file breaks off inside showNames, so none of it is kept, not even Gold.
        config("{\"colorName\": \"Gold\", \"showNames\": tru");
        config = AquaTimerConfig.load();
        assertEquals("Aqua Gradient", config.colorName);
        assertFalse(config.showNames);
    }

    @Test
    void colourPresetsSetTheirColourAndUnknownNamesFallBackToAqua() {
        AquaTimerConfig config = new AquaTimerConfig();
        config.setColorPreset("Gold");
        assertEquals(0xFFAA00, config.color);
        assertFalse(config.isGradient());
        // An unknown name falls back to Aqua Gradient and its colour.
        config.setColorPreset("Mauve");
        assertEquals("Aqua Gradient", config.colorName);
        assertEquals(0x54DAF4, config.color);
    }

    @Test
    void pageButtonsStopAtTheFirstAndLastPageAndListsOpenOneAtATime() throws Exception {
        // This class has no BeforeEach, so the config is cleared here.
        java.nio.file.Files.deleteIfExists(CONFIG);
        String out = play("key k", "click ▶ Minecraft Colors", "screen", "click ▶ Gradients", "click ›", "click ›", "screen");
        String first = out.substring(0, out.lastIndexOf("[screen]"));
        String last = out.substring(out.lastIndexOf("[screen]"));
        assertTrue(Pattern.compile("class_4185 \"‹\" \\S+ \\S+ inactive").matcher(first).find(), first);
        // › is inactive after two clicks, so Gradients ends on its third page. "\"Black\"" in
        // quotes matches only a button label, which shows the colour list has closed.
        assertTrue(Pattern.compile("class_4185 \"›\" \\S+ \\S+ inactive").matcher(last).find(), last);
        assertTrue(last.contains("Cotton Gradient") && !last.contains("\"Black\""), last);
    }
}
