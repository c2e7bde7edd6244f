// Stand-in for NeoForge's ServerLifecycleHooks: the server running in this JVM, if any.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static void handleServerStopped(MinecraftServer server) {
        currentServer = null;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
