// Stand-in for Minecraft's ServerLevel: the server's entities. Every player tracks every other
// entity of the level: on its client a copy is made, then PlayerEvent.StartTracking is posted.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() {
        return getEntities().stream().filter(entity -> entity instanceof ServerPlayer).map(entity -> (ServerPlayer) entity).toList();
    }

    /**
     * Counts every player but the entity itself, at any distance; Minecraft counts only players
     * within the entity's tracking range.
     */
    public List<ServerPlayer> getTrackingPlayers(Entity entity) {
        return players().stream().filter(player -> player != entity).toList();
    }

    public void addFreshEntity(Entity entity) {
        final List<ServerPlayer> trackers = getTrackingPlayers(entity);
        addEntity(entity);
        trackers.forEach(player -> startTracking(player, entity));
        if (entity instanceof ServerPlayer joined) {
            joined.client.player = (Player) joined.client.addCopyOf(joined);
            getEntities().stream().filter(other -> other != joined).toList().forEach(other -> startTracking(joined, other));
        }
    }

    private static void startTracking(ServerPlayer player, Entity entity) {
        player.client.addCopyOf(entity);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
    }
}
