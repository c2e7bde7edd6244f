// Stand-in for Minecraft's ServerPlayer: a player on the server, joined to its own client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Minecraft client;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel, Minecraft client) {
        super(level, name);
        this.permissionLevel = permissionLevel;
        this.client = client;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }
}
