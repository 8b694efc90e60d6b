// Stand-in for Minecraft's client: starts the mods' client entrypoints, then runs one game tick for each line of standard input.
package net.minecraft.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collections;

/**
 * The real client ticks about twenty times a second in its own loop, while this stub ticks once
 * per line of input and runs the server tick on the same thread right after.
 */
public class Minecraft {
    private final MinecraftServer server = new MinecraftServer();
    private final FabricClientCommandSource source = new FabricClientCommandSource();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft();
        client.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            client.tick(line);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    /** Starts every fabric.mod.json's `client` entrypoints (Kotlin objects), then the game. */
    private void start() throws Exception {
        // Only object entries with a value naming a class that has a static INSTANCE field are
        // started, while Fabric Loader also accepts plain string entries.
        for (URL url : Collections.list(Minecraft.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    String name = entrypoint.getAsJsonObject().get("value").getAsString();
                    ((ClientModInitializer) Class.forName(name).getField("INSTANCE").get(null)).onInitializeClient();
                }
            }
        }
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, this);
    }

    /** A line that starts with / is a chat command, or asks for suggestions when it ends with a Tab. */
    private void tick(String line) {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        try {
            if (line.startsWith("/") && line.endsWith("\t")) {
                System.out.println(dispatcher.getCompletionSuggestions(line.substring(1, line.length() - 1), source).list());
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            }
        } catch (Exception e) {
            source.sendError(Component.literal(String.valueOf(e.getMessage())));
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }
}
