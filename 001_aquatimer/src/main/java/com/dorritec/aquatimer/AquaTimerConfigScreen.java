/*
 * Builds a settings screen for the timer's action-bar text. It reads and writes the shared
 * AquaTimerClient.CONFIG object and saves after every change. Each button handler changes config
 * or screen state, then calls rebuildWidgets, which reruns init so labels, layout and the expanded
 * preset lists match the new state. Screen-only state lives in fields so it survives those
 * rebuilds: which list is open, which page is shown, and whether a key is being captured.
 * keyPressed takes the next key while a keybind capture is pending, and extractRenderState draws a
 * panel behind the widgets with a live preview of the text.
 */
package com.dorritec.aquatimer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class AquaTimerConfigScreen extends Screen {
    private final Screen parent;
    /**
     * At most one capture flag is true: each keybind button sets its own flag and clears the
     * other, and keyPressed clears both after a key or Escape.
     */
    private boolean waitingForToggleKey;
    private boolean waitingForConfigKey;
    /**
     * Accordion state: opening one preset list closes the other, so the taller panel only ever has
     * to fit one list.
     */
    private boolean gradientsOpen;
    private boolean colorsOpen;
    /**
     * Page indexes are clamped into range each time addPagedPresetBox builds the list, so a stale
     * value cannot index past the array.
     */
    private int gradientPage;
    private int colorPage;
    private EditBox templateField;

    /**
     * Twenty names at eight per page give pages 0 to 2. Each name is passed to setColorPreset and
     * compared with colorName to mark the current choice.
     */
    private static final String[] GRADIENTS = {
            "Aqua Gradient", "Blue Gradient", "Purple Gradient", "Rainbow Gradient",
            "Fire Gradient", "Pink Gradient", "Lime Gradient", "Ice Gradient",
            "Ocean Gradient", "Sunset Gradient", "Galaxy Gradient", "Toxic Gradient",
            "Candy Gradient", "Emerald Gradient", "Neon Gradient", "Ender Gradient",
            "Blood Gradient", "Sky Gradient", "Gold Gradient", "Cotton Gradient"
    };

    /**
     * Sixteen names fill exactly two pages of eight.
     */
    private static final String[] COLORS = {
            "Black", "Dark Blue", "Dark Green", "Dark Aqua", "Dark Red", "Dark Purple",
            "Gold", "Gray", "Dark Gray", "Blue", "Green", "Aqua", "Red", "Light Purple",
            "Yellow", "White"
    };

    public AquaTimerConfigScreen(Screen parent) {
        super(Component.literal("KTimer Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int panelWidth = 410;
        int left = centerX - panelWidth / 2;
        // Example: with height 480 the panel top is 240-170=70 when both lists are closed and
        // 240-230=10 when one is open. The floor of 8 keeps it on screen. extractRenderState
        // repeats this formula, so the two must stay in step or the widgets drift off the drawn
        // panel.
        int panelTop = Math.max(8, (height / 2) - ((gradientsOpen || colorsOpen) ? 230 : 170));
        int y = panelTop;
        templateField = new EditBox(font, left + 18, y + 70, panelWidth - 36, 20, Component.literal("Actionbar text"));
        templateField.setMaxLength(140);
        templateField.setValue(AquaTimerClient.CONFIG.timerText);
        // The responder saves on every edit, so each keystroke is written out. It does not
        // rebuild, which would recreate the field while the user is typing.
        templateField.setResponder(value -> { AquaTimerClient.CONFIG.timerText = value; AquaTimerClient.CONFIG.save(); });
        addRenderableWidget(templateField);

        addRenderableWidget(Button.builder(Component.literal("Timer text: " + (AquaTimerClient.CONFIG.hudEnabled ? "ON" : "OFF")), button -> {
            AquaTimerClient.CONFIG.hudEnabled = !AquaTimerClient.CONFIG.hudEnabled;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 28, y + 106, 172, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Time: " + (AquaTimerClient.CONFIG.compactTime ? "compact" : "full")), button -> {
            AquaTimerClient.CONFIG.compactTime = !AquaTimerClient.CONFIG.compactTime;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 210, y + 106, 172, 20).build());

        y += 132;
        // The current preset name shows in this label only when the config holds a gradient;
        // otherwise it reads "select".
        addRenderableWidget(Button.builder(Component.literal((gradientsOpen ? "▼ " : "▶ ") + "Gradients: " + (AquaTimerClient.CONFIG.isGradient() ? AquaTimerClient.CONFIG.colorName : "select")), button -> {
            gradientsOpen = !gradientsOpen;
            if (gradientsOpen) {
                colorsOpen = false;
            }
            rebuildWidgets();
        }).bounds(left + 28, y, 354, 20).build());
        y += 26;

        if (gradientsOpen) {
            // The returned y sits below the expanded box, which pushes every later button down.
            y = addPagedPresetBox(GRADIENTS, gradientPage, true, left, y, panelWidth);
        }

        addRenderableWidget(Button.builder(Component.literal((colorsOpen ? "▼ " : "▶ ") + "Minecraft Colors: " + (!AquaTimerClient.CONFIG.isGradient() ? AquaTimerClient.CONFIG.colorName : "select")), button -> {
            colorsOpen = !colorsOpen;
            if (colorsOpen) {
                gradientsOpen = false;
            }
            rebuildWidgets();
        }).bounds(left + 28, y, 354, 20).build());
        y += 26;

        if (colorsOpen) {
            y = addPagedPresetBox(COLORS, colorPage, false, left, y, panelWidth);
        }

        addRenderableWidget(Button.builder(Component.literal("Names: " + (AquaTimerClient.CONFIG.showNames ? "ON" : "OFF")), button -> {
            AquaTimerClient.CONFIG.showNames = !AquaTimerClient.CONFIG.showNames;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 28, y, 172, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Smooth animation: " + (AquaTimerClient.CONFIG.animated ? "ON" : "OFF")), button -> {
            AquaTimerClient.CONFIG.animated = !AquaTimerClient.CONFIG.animated;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 210, y, 172, 20).build());
        y += 26;

        addRenderableWidget(Button.builder(Component.literal("Toggle text key: " + (AquaTimerClient.CONFIG.toggleKeyEnabled ? "ON" : "OFF")), button -> {
            AquaTimerClient.CONFIG.toggleKeyEnabled = !AquaTimerClient.CONFIG.toggleKeyEnabled;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 28, y, 172, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Config key: " + (AquaTimerClient.CONFIG.configKeyEnabled ? "ON" : "OFF")), button -> {
            AquaTimerClient.CONFIG.configKeyEnabled = !AquaTimerClient.CONFIG.configKeyEnabled;
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 210, y, 172, 20).build());
        y += 26;

        // While capturing, the label becomes a prompt. Otherwise it shows the stored key, or J if
        // none is stored.
        addRenderableWidget(Button.builder(Component.literal(waitingForToggleKey ? "Press a key..." : "Toggle text keybind: " + prettyKey(AquaTimerClient.CONFIG.toggleKeyTranslation, "J")), button -> {
            waitingForToggleKey = true;
            waitingForConfigKey = false;
            rebuildWidgets();
        }).bounds(left + 28, y, 172, 20).build());

        addRenderableWidget(Button.builder(Component.literal(waitingForConfigKey ? "Press a key..." : "Config keybind: " + prettyKey(AquaTimerClient.CONFIG.configKeyTranslation, "K")), button -> {
            waitingForConfigKey = true;
            waitingForToggleKey = false;
            rebuildWidgets();
        }).bounds(left + 210, y, 172, 20).build());
        y += 30;

        addRenderableWidget(Button.builder(Component.literal("Reset text"), button -> {
            // Restores the default template; the rebuild then reloads the edit box from the
            // config.
            AquaTimerClient.CONFIG.timerText = "<< <time> >>";
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(left + 28, y, 172, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose()).bounds(left + 210, y, 172, 20).build());
    }

    private int addPagedPresetBox(String[] presets, int page, boolean gradients, int left, int boxY, int panelWidth) {
        int boxX = left + 18;
        int boxW = panelWidth - 36;
        int columns = 4;
        int itemsPerPage = 8;
        // Integer division gives the last page index: (20-1)/8=2 for gradients and (16-1)/8=1 for
        // colors. Math.max keeps an empty array at page 0.
        int maxPage = Math.max(0, (presets.length - 1) / itemsPerPage);
        if (gradients) {
            gradientPage = Math.max(0, Math.min(page, maxPage));
        } else {
            colorPage = Math.max(0, Math.min(page, maxPage));
        }
        int activePage = gradients ? gradientPage : colorPage;

        // The lambda captures the gradients flag and maxPage, so the same code pages whichever
        // list it was built for.
        Button prev = Button.builder(Component.literal("<"), button -> {
            if (gradients) gradientPage = Math.max(0, gradientPage - 1);
            else colorPage = Math.max(0, colorPage - 1);
            rebuildWidgets();
        }).bounds(boxX, boxY, 20, 20).build();
        prev.active = activePage > 0;
        addRenderableWidget(prev);

        Button next = Button.builder(Component.literal(">"), button -> {
            if (gradients) gradientPage = Math.min(maxPage, gradientPage + 1);
            else colorPage = Math.min(maxPage, colorPage + 1);
            rebuildWidgets();
        }).bounds(boxX + boxW - 20, boxY, 20, 20).build();
        next.active = activePage < maxPage;
        addRenderableWidget(next);

        // With boxW 374, each button is (374-18)/4=89 wide. Four buttons plus three 6-pixel gaps
        // fill exactly 374.
        int buttonW = (boxW - 18) / columns;
        int gridY = boxY + 22;
        int start = activePage * itemsPerPage;
        int end = Math.min(presets.length, start + itemsPerPage);
        int index = 0;
        for (int i = start; i < end; i++) {
            String preset = presets[i];
            int col = index % columns;
            int row = index / columns;
            int x = boxX + col * (buttonW + 6);
            int y = gridY + row * 22;
            addPresetButton(preset, x, y, buttonW);
            index++;
        }
        // Room for two rows is always reserved, even when a last page holds a single row, such as
        // the third gradient page with four items.
        return gridY + 52;
    }

    private void addPresetButton(String preset, int x, int y, int width) {
        // A bullet marks the preset whose name equals the stored colorName.
        String label = preset.equals(AquaTimerClient.CONFIG.colorName) ? "• " + preset : preset;
        addRenderableWidget(Button.builder(Component.literal(label), button -> {
            AquaTimerClient.CONFIG.setColorPreset(preset);
            AquaTimerClient.CONFIG.save();
            rebuildWidgets();
        }).bounds(x, y, width, 20).build());
    }

    /**
     * Strips the keyboard prefix and upper-cases the rest, so "key.keyboard.j" becomes "J". Other
     * names, such as mouse keys, keep their prefix in upper case. Null or blank input returns the
     * fallback.
     */
    private static String prettyKey(String keyString, String fallback) {
        if (keyString == null || keyString.isBlank()) {
            return fallback;
        }
        return keyString.replace("key.keyboard.", "").toUpperCase();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // In capture mode every key is consumed, including ones the base Screen would otherwise
        // handle.
        if (waitingForToggleKey || waitingForConfigKey) {
            // Escape cancels the capture without binding anything, so Escape itself can never be
            // chosen as a key.
            if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
                waitingForToggleKey = false;
                waitingForConfigKey = false;
                rebuildWidgets();
                return true;
            }
            // The key's name is stored in the config so the binding persists, and the live
            // KeyMapping is updated as well.
            InputConstants.Key key = InputConstants.getKey(input);
            if (waitingForToggleKey) {
                AquaTimerClient.CONFIG.toggleKeyTranslation = key.getName();
                AquaTimerClient.TOGGLE_KEY.setKey(key);
            } else {
                AquaTimerClient.CONFIG.configKeyTranslation = key.getName();
                AquaTimerClient.OPEN_CONFIG_KEY.setKey(key);
            }
            AquaTimerClient.CONFIG.save();
            // Rebuilds Minecraft's key lookup table so the new binding takes effect without a
            // restart.
            KeyMapping.resetMapping();
            waitingForToggleKey = false;
            waitingForConfigKey = false;
            rebuildWidgets();
            return true;
        }
        // Outside capture mode, normal handling applies; Escape then reaches onClose.
        return super.keyPressed(input);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int left = width / 2 - 205;
        int panelWidth = 410;
        // Must match the formula in init. The panel is 420 or 335 tall, and its bottom is clamped
        // 8 pixels above the screen edge.
        int panelTop = Math.max(8, (height / 2) - ((gradientsOpen || colorsOpen) ? 230 : 170));
        int panelHeight = gradientsOpen || colorsOpen ? 420 : 335;
        int panelBottom = Math.min(height - 8, panelTop + panelHeight);
        // The fills run before super so the widgets draw on top of the panel.
        g.fill(left, panelTop, left + panelWidth, panelBottom, 0xDD07111E);
        g.fill(left, panelTop, left + panelWidth, panelTop + 2, 0xFF54D4F4);
        g.fill(left, panelBottom - 2, left + panelWidth, panelBottom, 0xFF8B7BFF);
        super.extractRenderState(g, mouseX, mouseY, delta);

        g.centeredText(font, title, width / 2, panelTop + 12, 0xFF54D4F4);
        g.centeredText(font, Component.literal("Actionbar text: <time>, <name>"), width / 2, panelTop + 32, 0xFFAAAAAA);
        // Fills the template with a sample duration; the compact form drops the day part. <time>
        // and <zeit> are both accepted as the time placeholder.
        String preview = AquaTimerClient.CONFIG.timerText
                .replace("<time>", AquaTimerClient.CONFIG.compactTime ? "2h 26m 8s" : "0d 2h 26m 8s")
                .replace("<zeit>", AquaTimerClient.CONFIG.compactTime ? "2h 26m 8s" : "0d 2h 26m 8s")
                .replace("<name>", "Timer");
        if (!AquaTimerClient.CONFIG.hudEnabled) {
            preview = "Timer text hidden";
        }
        if (AquaTimerClient.CONFIG.isGradient()) {
            // Gradient presets are coloured by AquaTimerClient.gradientText instead of the single
            // colour argument.
            g.centeredText(font, AquaTimerClient.gradientText(preview, 0), width / 2, panelTop + 52, 0xFFFFFFFF);
        } else {
            // ORing in 0xFF000000 forces full alpha, so a stored colour without an alpha byte
            // still draws visibly.
            g.centeredText(font, Component.literal(preview), width / 2, panelTop + 52, 0xFF000000 | AquaTimerClient.CONFIG.color);
        }
    }

    /**
     * Returns to the screen this one was opened from, if any and not itself; otherwise it falls
     * back to the default close. It does nothing when no client is attached.
     */
    private void closeConfigScreen() {
        if (minecraft == null) {
            return;
        }
        if (parent != null && parent != this) {
            minecraft.gui.setScreen(parent);
        } else {
            super.onClose();
        }
    }

    @Override
    public void onClose() {
        // Both the Done button and Escape outside capture mode end up here.
        closeConfigScreen();
    }
}
