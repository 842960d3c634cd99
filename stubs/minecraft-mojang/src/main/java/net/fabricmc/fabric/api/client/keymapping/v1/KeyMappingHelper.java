// Stand-in for Fabric API's KeyMappingHelper. A KeyMapping enters the key table when it is made; the
// controls list that Fabric also adds it to is not rebuilt, so this hands the mapping back.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }
}
