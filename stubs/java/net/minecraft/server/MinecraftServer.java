// Stand-in for Minecraft's integrated server: it only ticks, through the stand-in client.
package net.minecraft.server;

public class MinecraftServer {
}
