// Stand-in for Fabric API's ClientCommandRegistrationCallback: fired once with the client command dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>();

    /** The registry access is not rebuilt: the stand-in client passes null. */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object access);
}
