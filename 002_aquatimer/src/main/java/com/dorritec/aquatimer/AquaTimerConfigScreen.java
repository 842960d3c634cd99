/*
 * Builds and draws the settings screen for the timer's action-bar text. Every button, and the text
 * field, writes straight into the shared AquaTimerClient.CONFIG and saves it at once. The gradient
 * and color pickers are collapsible, paged sections. Opening or paging one changes this screen's
 * own fields and then calls method_41843, and method_25426 reads those fields again to lay
 * everything out. Rebinding a key takes two steps: a button sets a waiting flag, and the next key
 * press is caught in method_25404. Rendering draws a backdrop, then the widgets, then a live
 * preview of the template with a sample time.
 */
package com.dorritec.aquatimer;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class AquaTimerConfigScreen extends class_437 {
    /**
     * Screen that method_25419 switches back to when this one is closed.
     */
    private final class_437 parent;
    /**
     * Set by the two keybind buttons and cleared by the next key press. If both are set, the
     * toggle key is the one that gets bound, because method_25404 checks it first.
     */
    private boolean waitingForToggleKey = false;
    private boolean waitingForConfigKey = false;
    /**
     * Opening either section through its header sets the other to false. Both start closed, which
     * gives the shorter layout.
     */
    private boolean gradientsOpen = false;
    private boolean colorsOpen = false;
    /**
     * Current page of each picker. They are clamped and written back by addPagedPresetBox, and
     * they last across rebuilds of this screen instance.
     */
    private int gradientPage = 0;
    private int colorPage = 0;
    private class_342 templateField;

    /**
     * Twenty names, so at eight per page the gradient picker has three pages (8, 8, 4). The same
     * strings go to setColorPreset and are compared with colorName for the check mark.
     */
    private static final String[] GRADIENTS = new String[] {
        "Aqua Gradient", "Blue Gradient", "Purple Gradient", "Rainbow Gradient",
        "Fire Gradient", "Pink Gradient", "Lime Gradient", "Ice Gradient",
        "Ocean Gradient", "Sunset Gradient", "Galaxy Gradient", "Toxic Gradient",
        "Candy Gradient", "Emerald Gradient", "Neon Gradient", "Ender Gradient",
        "Blood Gradient", "Sky Gradient", "Gold Gradient", "Cotton Gradient"
    };

    /**
     * Sixteen names, which make two full pages of eight.
     */
    private static final String[] COLORS = new String[] {
        "Black", "Dark Blue", "Dark Green", "Dark Aqua",
        "Dark Red", "Dark Purple", "Gold", "Gray",
        "Dark Gray", "Blue", "Green", "Aqua",
        "Red", "Light Purple", "Yellow", "White"
    };

    public AquaTimerConfigScreen(class_437 parent) {
        super(class_2561.method_43470("KTimer Config"));
        this.parent = parent;
    }

    /**
     * Lays widgets out from top to bottom with a running y cursor, and the start depends on
     * whether a section is open. Example with a height of 480: collapsed gives max(12, 240-150) =
     * 90, and expanded gives max(8, 240-220) = 20.
     */
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int width = 390;
        int left = centerX - width / 2;
        boolean expanded = gradientsOpen || colorsOpen;
        int y = expanded ? Math.max(8, this.field_22790 / 2 - 220) : Math.max(12, this.field_22790 / 2 - 150);

        templateField = new class_342(this.field_22793, left + 18, y + 58, width - 36, 20, class_2561.method_43470("Actionbar text"));
        // The template is limited to 140 characters, and the responder below saves on every edit.
        templateField.method_1880(140);
        templateField.method_1852(AquaTimerClient.CONFIG.timerText);
        templateField.method_1863(value -> {
            AquaTimerClient.CONFIG.timerText = value;
            AquaTimerClient.CONFIG.save();
        });
        this.method_37063(templateField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Timer text: " + (AquaTimerClient.CONFIG.hudEnabled ? "ON" : "OFF")), b -> {
            AquaTimerClient.CONFIG.hudEnabled = !AquaTimerClient.CONFIG.hudEnabled;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Timer text: " + (AquaTimerClient.CONFIG.hudEnabled ? "ON" : "OFF")));
        }).method_46434(left + 18, y + 88, 172, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Time: " + (AquaTimerClient.CONFIG.compactTime ? "compact" : "full")), b -> {
            AquaTimerClient.CONFIG.compactTime = !AquaTimerClient.CONFIG.compactTime;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Time: " + (AquaTimerClient.CONFIG.compactTime ? "compact" : "full")));
        }).method_46434(left + 200, y + 88, 172, 20).method_46431());

        // Each full-width row advances the cursor by 26, which is a 20-pixel button plus spacing.
        int nextY = y + 114;
        // The header shows the active gradient's name only while a gradient is selected. The
        // colors header below does the opposite, so exactly one of them shows a name.
        this.method_37063(class_4185.method_46430(class_2561.method_43470((gradientsOpen ? "▼ " : "▶ ") + "Gradients: " + (AquaTimerClient.CONFIG.isGradient() ? AquaTimerClient.CONFIG.colorName : "select")), b -> {
            gradientsOpen = !gradientsOpen;
            if (gradientsOpen) colorsOpen = false;
            this.method_41843();
        }).method_46434(left + 18, nextY, width - 36, 20).method_46431());
        nextY += 26;

        // The open section's box is placed inline, and its returned y pushes every later row down.
        if (gradientsOpen) {
            nextY = addPagedPresetBox(GRADIENTS, gradientPage, true, left, nextY, width);
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470((colorsOpen ? "▼ " : "▶ ") + "Minecraft Colors: " + (AquaTimerClient.CONFIG.isGradient() ? "select" : AquaTimerClient.CONFIG.colorName)), b -> {
            colorsOpen = !colorsOpen;
            if (colorsOpen) gradientsOpen = false;
            this.method_41843();
        }).method_46434(left + 18, nextY, width - 36, 20).method_46431());
        nextY += 26;

        if (colorsOpen) {
            nextY = addPagedPresetBox(COLORS, colorPage, false, left, nextY, width);
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Names: " + (AquaTimerClient.CONFIG.showNames ? "ON" : "OFF")), b -> {
            AquaTimerClient.CONFIG.showNames = !AquaTimerClient.CONFIG.showNames;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Names: " + (AquaTimerClient.CONFIG.showNames ? "ON" : "OFF")));
        }).method_46434(left + 18, nextY, 172, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Smooth animation: " + (AquaTimerClient.CONFIG.animated ? "ON" : "OFF")), b -> {
            AquaTimerClient.CONFIG.animated = !AquaTimerClient.CONFIG.animated;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Smooth animation: " + (AquaTimerClient.CONFIG.animated ? "ON" : "OFF")));
        }).method_46434(left + 200, nextY, 172, 20).method_46431());
        nextY += 26;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Toggle text key: " + (AquaTimerClient.CONFIG.toggleKeyEnabled ? "ON" : "OFF")), b -> {
            AquaTimerClient.CONFIG.toggleKeyEnabled = !AquaTimerClient.CONFIG.toggleKeyEnabled;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Toggle text key: " + (AquaTimerClient.CONFIG.toggleKeyEnabled ? "ON" : "OFF")));
        }).method_46434(left + 18, nextY, 172, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Config key: " + (AquaTimerClient.CONFIG.configKeyEnabled ? "ON" : "OFF")), b -> {
            AquaTimerClient.CONFIG.configKeyEnabled = !AquaTimerClient.CONFIG.configKeyEnabled;
            AquaTimerClient.CONFIG.save();
            b.method_25355(class_2561.method_43470("Config key: " + (AquaTimerClient.CONFIG.configKeyEnabled ? "ON" : "OFF")));
        }).method_46434(left + 200, nextY, 172, 20).method_46431());
        nextY += 26;

        // prettyKey shows the fallback letter when no translation string is stored yet.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Toggle text keybind: " + prettyKey(AquaTimerClient.CONFIG.toggleKeyTranslation, "J")), b -> {
            // Only sets the flag and the prompt label. The actual binding happens in method_25404.
            waitingForToggleKey = true;
            b.method_25355(class_2561.method_43470("Press a key..."));
        }).method_46434(left + 18, nextY, 172, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Config keybind: " + prettyKey(AquaTimerClient.CONFIG.configKeyTranslation, "K")), b -> {
            waitingForConfigKey = true;
            b.method_25355(class_2561.method_43470("Press a key..."));
        }).method_46434(left + 200, nextY, 172, 20).method_46431());
        nextY += 28;

        // Writes the default template to the config and then puts it into the field, so the field
        // and the config match.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset text"), b -> {
            AquaTimerClient.CONFIG.timerText = "<<Timer <time> >>";
            AquaTimerClient.CONFIG.save();
            templateField.method_1852(AquaTimerClient.CONFIG.timerText);
        }).method_46434(left + 18, nextY, 172, 20).method_46431());
        // Routes through method_25419, so Done and closing the screen both lead back to the
        // parent.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> this.method_25419()).method_46434(left + 200, nextY, 172, 20).method_46431());
    }

    /**
     * Adds a navigation row and then up to eight preset buttons in a 4x2 grid, and returns the y
     * for the next row. maxPage uses integer division: 20 gradients give 19/8 = 2 (three pages),
     * and 16 colors give 15/8 = 1 (two pages).
     */
    private int addPagedPresetBox(String[] presets, int page, boolean gradients, int left, int y, int width) {
        int cols = 4;
        int buttonW = 84;
        int gap = 7;
        int startX = left + 18;
        int perPage = 8;
        int maxPage = (presets.length - 1) / perPage;
        // Clamps a stored page that is out of range and saves it back, so later arrow clicks start
        // from a valid index.
        if (page > maxPage) page = maxPage;
        if (page < 0) page = 0;
        if (gradients) gradientPage = page; else colorPage = page;

        String title = (gradients ? "Gradient Page " : "Color Page ") + (page + 1) + "/" + (maxPage + 1);
        class_4185 prev = this.method_37063(class_4185.method_46430(class_2561.method_43470("‹"), b -> {
            // The arrow lambdas clamp again, so repeated clicks can never pass the first or last
            // page.
            if (gradients) gradientPage = Math.max(0, gradientPage - 1); else colorPage = Math.max(0, colorPage - 1);
            this.method_41843();
        }).method_46434(startX, y, 28, 18).method_46431());
        // field_22763 follows whether there is a page before this one. The title button below gets
        // false, and its action does nothing.
        prev.field_22763 = page > 0;
        // The title fills the space between the arrows. With a width of 390 it spans from left+52
        // to left+338, and the next arrow starts at left+344.
        class_4185 info = this.method_37063(class_4185.method_46430(class_2561.method_43470(title), b -> {}).method_46434(startX + 34, y, width - 104, 18).method_46431());
        info.field_22763 = false;
        class_4185 next = this.method_37063(class_4185.method_46430(class_2561.method_43470("›"), b -> {
            if (gradients) gradientPage = Math.min(maxPage, gradientPage + 1); else colorPage = Math.min(maxPage, colorPage + 1);
            this.method_41843();
        }).method_46434(left + width - 46, y, 28, 18).method_46431());
        next.field_22763 = page < maxPage;
        y += 22;

        // Example: preset 13 on page 1 has start 8, local 5, column 1 and row 1. It lands at
        // startX + 91 and y + 22.
        int start = page * perPage;
        int end = Math.min(presets.length, start + perPage);
        for (int i = start; i < end; i++) {
            int local = i - start;
            int col = local % cols;
            int row = local / cols;
            addPresetButton(presets[i], startX + col * (buttonW + gap), y + row * 22, buttonW);
        }
        // Always reserves two 22-pixel rows plus spacing, even when the last page fills only one
        // row.
        return y + 52;
    }

    private void addPresetButton(String preset, int x, int y, int width) {
        // Exact string match, so "Gold" and "Gold Gradient" each get their own check mark.
        String marker = preset.equals(AquaTimerClient.CONFIG.colorName) ? "✓ " : "";
        this.method_37063(class_4185.method_46430(class_2561.method_43470(marker + preset), b -> {
            // Saves the preset and then rebuilds, so the check marks and both headers show the new
            // choice.
            AquaTimerClient.CONFIG.setColorPreset(preset);
            AquaTimerClient.CONFIG.save();
            this.method_41843();
        }).method_46434(x, y, width, 20).method_46431());
    }

    /**
     * Example: "key.keyboard.j" becomes "J". A null or blank translation uses the fallback. Other
     * prefixes are only upper-cased, so "key.mouse.left" becomes "KEY.MOUSE.LEFT".
     */
    private static String prettyKey(String translation, String fallback) {
        String key = translation == null || translation.isBlank() ? fallback : translation;
        return key.replace("key.keyboard.", "").toUpperCase();
    }

    /**
     * While a rebind is waiting, every key is consumed and true is returned, so it never reaches
     * the superclass. Escape therefore does not close the screen at that moment.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (waitingForToggleKey || waitingForConfigKey) {
            // Escape cancels rebinding without changing the key
            if (input.comp_4795() != GLFW.GLFW_KEY_ESCAPE) {
                // The translation string of the pressed key is saved to the config, and the live
                // key mapping is updated with the same key.
                class_3675.class_306 key = class_3675.method_15985(input);
                if (waitingForToggleKey) {
                    AquaTimerClient.CONFIG.toggleKeyTranslation = key.method_1441();
                    AquaTimerClient.TOGGLE_KEY.method_1422(key);
                } else {
                    AquaTimerClient.CONFIG.configKeyTranslation = key.method_1441();
                    AquaTimerClient.OPEN_CONFIG_KEY.method_1422(key);
                }
                AquaTimerClient.CONFIG.save();
                class_304.method_1426();
            }
            // Both flags are cleared whether the key was bound or cancelled. The rebuild then
            // turns the "Press a key..." labels back into the key names.
            waitingForToggleKey = false;
            waitingForConfigKey = false;
            this.method_41843();
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * The backdrop is drawn before super, so the widgets appear on top of it, and the title and
     * preview are drawn last. Example with a height of 480 and collapsed sections: top = max(8,
     * 240-170) = 70 and bottom = min(472, 70+335) = 405.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int centerX = this.field_22789 / 2;
        int width = 410;
        int left = centerX - width / 2;
        boolean expanded = gradientsOpen || colorsOpen;
        int top = expanded ? Math.max(8, this.field_22790 / 2 - 230) : Math.max(8, this.field_22790 / 2 - 170);
        int bottom = Math.min(this.field_22790 - 8, top + (expanded ? 420 : 335));
        context.method_25294(left, top, left + width, bottom, 0xDD050A12);
        context.method_25294(left, top, left + width, top + 2, 0xFF54DAF4);
        context.method_25294(left, bottom - 2, left + width, bottom, 0xFF6570CF);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, centerX, top + 12, 0x54DAF4);
        context.method_25300(this.field_22793, "Actionbar text: <time>, <zeit>, <name>", centerX, top + 32, 0xAAAAAA);
        // Both time placeholders get the same sample duration, and the compact form leaves out the
        // day part. <name> is always shown as "Timer".
        String preview = AquaTimerClient.CONFIG.timerText
            .replace("<time>", AquaTimerClient.CONFIG.compactTime ? "2h 26m 8s" : "0d 2h 26m 8s")
            .replace("<zeit>", AquaTimerClient.CONFIG.compactTime ? "2h 26m 8s" : "0d 2h 26m 8s")
            .replace("<name>", "Timer");
        // While the HUD is off, the preview shows this notice instead of the template.
        if (!AquaTimerClient.CONFIG.hudEnabled) preview = "Timer text hidden";
        if (AquaTimerClient.CONFIG.isGradient()) {
            // The offset is the current millis divided by 50, so the gradient moves one step every
            // 50 ms and animates from frame to frame.
            context.method_27534(this.field_22793, AquaTimerClient.gradientText(preview, (int) (System.currentTimeMillis() / 50L)), centerX, bottom - 26, 0xFFFFFF);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470(preview), centerX, bottom - 26, AquaTimerClient.CONFIG.color);
        }
    }

    /**
     * Only switches screens when a client reference is present.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
