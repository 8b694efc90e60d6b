// Stand-in for Fabric API's FabricClientCommandSource: the chat, printed to standard output.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        System.out.println(message.getString());
    }

    public void sendError(Component message) {
        System.out.println("[error] " + message.getString());
    }
}
