/*
 * Drives full sessions through Game and checks the chat, actionbar, suggestion and screen lines
 * the client prints, and at times the saved config file. The screen dumps name their widgets
 * class_4185 and class_342, and the page buttons carry the labels ‹ and ›. Only the config file
 * carries settings into a start, so it is deleted before each test and written or set again by any
 * test that needs it.
 */
package com.dorritec.aquatimer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.dorritec.aquatimer.Game.*;
import static org.junit.jupiter.api.Assertions.*;

/** The jobs of the mod, played through the stand-in client as a player would. */
class JobsTest {
    @BeforeEach
    void newConfig() throws Exception {
        // Without this, settings one test saves, such as hudEnabled false, would carry into the
        // next.
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void loadRepairsTheConfigAndRegistersKeysTickHandlerAndCommand() throws Exception {
        // The file has a blank template, the old name "Timer Gradient" and the toggle on x. The
        // expected lines show the default template, x turning the text off, and Aqua Gradient in
        // the screen.
        config("{\"timerText\": \" \", \"colorName\": \"Timer Gradient\", \"toggleKeyTranslation\": \"key.keyboard.x\"}");
        String out = play("/timer add tea up 0", "key x", "key k", "screen");
        assertTrue(out.contains("[actionbar] <<Timer 0s >>"), out);
        assertTrue(out.contains("Timer text: OFF"), out);
        assertTrue(out.contains("Gradients: Aqua Gradient"), out);
    }

    @Test
    void timerAloneListsTheSubcommands() throws Exception {
        assertTrue(play("/timer").contains("[chat] [Timer] Commands: /timer add, pause, resume, reset, remove, show, config"));
    }

    @Test
    void addCreatesTimersAndAnswersBadModesAndMissingTimes() throws Exception {
        // "1h 30m" gives 5400 seconds, shown as "1h 30m 0s". "sideways" is no mode, and "soon"
        // parses to zero, which a countdown refuses, so only egg remains.
        String out = play("/timer add egg countdown 1h 30m", "/timer add x sideways 5m", "/timer add y down soon");
        assertTrue(out.contains("Timer 'egg' created."), out);
        assertEquals("<<Timer 1h 30m 0s >>", lastActionbar(out));
        assertTrue(out.contains("Use countdown or countup."), out);
        assertTrue(out.contains("Countdown needs a time like 10s, 5m, 1h or 1d 2h 3m 4s."), out);
    }

    @Test
    void actionbarShowsEveryTimerCountingInAGradient() throws Exception {
        // run keeps the escapes. One second in, the countdown reads 4m 59s and the countup 1s,
        // joined by "  |  " in the order they were added.
        String coloured = run("/timer add egg countdown 5m", "/timer add tea up 0", "wait 1");
        assertEquals("<<Timer 4m 59s >>  |  <<Timer 1s >>", lastActionbar(coloured.replaceAll("\u001b\\[[\\d;]*m", "")));
        // The plain line has 35 characters, so more than 30 truecolour codes means almost every
        // character is coloured on its own.
        assertTrue(count(lastActionbar(coloured), "\u001b[38;2;") > 30, "one colour per character");
    }

    @Test
    void actionbarFollowsTheTemplateNamesTimeStyleAndSolidColour() throws Exception {
        // The solid Red colour gives one 255,85,85 escape around the whole line. compactTime false
        // gives the full form 0d 0h 0m 0s, followed by paused.
        config("{\"timerText\": \"<name> <zeit>\", \"showNames\": true, \"compactTime\": false, \"colorName\": \"Red\"}");
        String coloured = run("/timer add egg up 0", "/timer pause egg");
        assertEquals("\u001b[38;2;255;85;85megg 0d 0h 0m 0s paused\u001b[0m", lastActionbar(coloured));
    }

    @Test
    void actionbarShowsNothingWhenTheHudIsHiddenOrNoTimerIsLeft() throws Exception {
        // Only two actionbar lines may appear in the run, because none may be printed while the
        // HUD is hidden or after clear removes every timer.
        String out = play("/timer add tea up 0", "hud", "hud", "/timer clear");
        assertEquals(2, count(out, "[actionbar]"), out);
    }

    @Test
    void pauseStopsCountingAndResumeGoesOn() throws Exception {
        // The paused second is not counted: the line before the resume message reads 0s paused,
        // and one more second after the resume gives 1s.
        String out = play("/timer add tea up 0", "/timer pause tea", "wait 1", "/timer resume tea", "wait 1", "/timer pause nope");
        assertTrue(out.contains("[actionbar] <<Timer 0s >> paused\n[chat] [Timer] Timer 'tea' resumed."), out);
        assertEquals("<<Timer 1s >>", lastActionbar(out));
        assertTrue(out.contains("Timer not found: nope"), out);
    }

    @Test
    void resetStartsATimerAgain() throws Exception {
        // The 1s line right before the reset message and the 0s line after it show that reset
        // returns the count to zero.
        String out = play("/timer add tea up 0", "wait 1", "/timer reset tea");
        assertTrue(out.contains("[actionbar] <<Timer 1s >>\n[chat] [Timer] Timer 'tea' reset."), out);
        assertEquals("<<Timer 0s >>", lastActionbar(out));
    }

    @Test
    void removeAndClear() throws Exception {
        String out = play("/timer add egg up 0", "/timer add tea down 10s", "/timer remove egg");
        assertTrue(out.contains("Timer 'egg' removed."), out);
        // Removing egg leaves only the countdown tea, still at its full 10s.
        assertEquals("<<Timer 10s >>", lastActionbar(out));
        // This is a separate start. After clear, tea is gone, and these two messages must end the
        // output.
        out = play("/timer add tea up 0", "/timer clear", "/timer remove tea");
        assertTrue(out.endsWith("All timers removed.\n[chat] [Timer] Timer not found: tea\n"), out);
    }

    @Test
    void showTurnsTheActionbarOffAndSavesIt() throws Exception {
        // The reply must be the last output, and the setting must reach the file on disk.
        String out = play("/timer add tea up 0", "/timer show false");
        assertTrue(out.endsWith("[chat] [Timer] Actionbar timer disabled.\n"), out);
        assertTrue(saved().contains("\"hudEnabled\": false"));
    }

    @Test
    void configCommandOpensTheScreenAndDoneClosesIt() throws Exception {
        String out = play("/timer config", "screen", "click Done", "screen");
        assertTrue(out.contains("[screen] KTimer Config"), out);
        assertTrue(out.endsWith("[screen] none\n"), out);
    }

    @Test
    void tabCompletesModesAndTimerNames() throws Exception {
        // After "add new " both mode names are offered. The prefix t keeps only tea.
        String out = play("/timer add egg up 0", "/timer add tea up 0", "suggest /timer add new ", "suggest /timer reset t");
        assertTrue(out.contains("[suggest] countdown countup\n"), out);
        assertTrue(out.contains("[suggest] tea\n"), out);
    }

    @Test
    void toggleKeyFlipsTheTextUnlessItIsTurnedOff() throws Exception {
        // The first j turns the text off. After the toggle key is turned off in the screen, the
        // second j does nothing, so OFF appears once and hudEnabled false stays saved.
        String out = play("key j", "key k", "click Toggle text key", "click Done", "key j");
        assertEquals(1, count(out, "Timer text: OFF"), out);
        assertTrue(saved().contains("\"hudEnabled\": false"));
    }

    @Test
    void configKeyOpensTheScreenUnlessItIsTurnedOff() throws Exception {
        // With the config key turned off, the second k opens nothing, so the final dump reads
        // none.
        String out = play("key k", "screen", "click Config key", "click Done", "key k", "screen");
        assertTrue(out.contains("[screen] KTimer Config"), out);
        assertTrue(out.endsWith("[screen] none\n"), out);
    }

    @Test
    void configScreenEditsTheTextAndPicksAColourShownInThePreview() throws Exception {
        // › moves the colour list to its next page, where Red is picked, and the preview must show
        // "Timer left" in solid red.
        String out = run("key k", "type <name> left", "click ▶ Minecraft Colors", "click ›", "click Red", "screen");
        assertTrue(out.contains("\u001b[38;2;255;85;85mTimer left\u001b[0m"), out);
        assertTrue(out.contains("class_4185 \"▼ Minecraft Colors: Red\""), out);
        assertTrue(saved().contains("\"timerText\": \"\\u003cname\\u003e left\""), saved());
        // A new start: Reset text restores "<<Timer <time> >>" in the edit box, and the Fire
        // Gradient choice is saved.
        assertTrue(play("key k", "click Reset text", "click ▶ Gradients", "click Fire Gradient", "screen").contains("class_342 \"<<Timer <time> >>\""));
        assertTrue(saved().contains("\"colorName\": \"Fire Gradient\""));
    }

    @Test
    void configScreenRebindsAKeyAndEscapeCancels() throws Exception {
        // A clicked keybind button waits for a key. x binds the toggle, escape keeps the config
        // key on K, and after Done, x turns the text off as the last output.
        String out = play("key k", "click Toggle text keybind", "screen", "key x", "click Config keybind", "key escape", "screen", "click Done", "key x");
        assertTrue(out.contains("class_4185 \"Press a key...\""), out);
        assertTrue(out.contains("class_4185 \"Toggle text keybind: X\""), out);
        assertTrue(out.contains("class_4185 \"Config keybind: K\""), out);
        assertTrue(out.endsWith("Timer text: OFF\n"), out);
    }

    @Test
    void settingsAndKeyBindingsPersistAcrossStarts() throws Exception {
        // The first start turns names on, binds the toggle to x and types a template that replaces
        // the old one. The second start must print "tea!" and obey x.
        play("key k", "click Names", "click Toggle text keybind", "key x", "type <name>!");
        String out = play("/timer add tea up 0", "key x");
        assertTrue(out.contains("[actionbar] tea!"), out);
        assertTrue(out.contains("Timer text: OFF"), out);
    }
}
