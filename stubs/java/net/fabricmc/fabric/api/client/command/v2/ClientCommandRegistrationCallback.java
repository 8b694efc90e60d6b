// Stand-in for Fabric API's ClientCommandRegistrationCallback, fired by the stand-in client once it has started.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, client) ->
            listeners.forEach(listener -> listener.register(dispatcher, client)));

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Minecraft client);
}
