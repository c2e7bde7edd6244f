// Stand-in for NeoForge's ClientPacketDistributor: from the current client to the server, handled
// with the sender's ServerPlayer as the context's player.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        final int senderId = Minecraft.getInstance().player.getId();
        PayloadRegistrar.deliver(payload, (ServerPlayer) ServerLifecycleHooks.getCurrentServer().overworld().getEntity(senderId));
    }
}
