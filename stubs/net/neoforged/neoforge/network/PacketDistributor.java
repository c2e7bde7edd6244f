// Stand-in for NeoForge's PacketDistributor: server to client, each receiving client handling the
// payload as itself.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The payload is handed straight to the receiving client's executor and handled there,
        // where NeoForge encodes it and sends it over the player's connection.
        player.client.execute(() -> PayloadRegistrar.deliver(payload, player.client.player));
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        ((ServerLevel) entity.level()).getTrackingPlayers(entity).forEach(player -> sendToPlayer(player, payload));
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        sendToPlayersTrackingEntity(entity, payload);
        if (entity instanceof ServerPlayer player)
            sendToPlayer(player, payload);
    }
}
