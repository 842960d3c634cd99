/*
 * Registers the config screen with Mod Menu, which passes the parent screen into the constructor.
 */
package com.dorritec.aquatimer;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class AquaTimerModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return AquaTimerConfigScreen::new;
    }
}
