// Stand-in for Fabric API's KeyBindingHelper. A key binding enters the key table when it is made; the
// controls list that Fabric also adds it to is not rebuilt, so this hands the binding back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
