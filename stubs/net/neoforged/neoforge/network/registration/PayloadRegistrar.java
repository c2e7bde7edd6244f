// Stand-in for NeoForge's payload registry: registered codecs and handlers, and the delivery of a
// payload to one side: encoded to bytes in a buffer that carries the receiving side's registries, decoded,
// then handled with the receiver as the context.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    /**
     * Every registrar shares one static map, so the version passed to registrar(...) has no effect
     * on which registry is used.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        return this;
    }

    public static Set<ResourceLocation> registeredPayloads() {
        return PAYLOADS.keySet();
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
        final Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null)
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        registration.codec().encode(buffer, payload);
        // The handler runs at once on the caller's thread, where NeoForge runs payload handlers on
        // the receiving side's main thread by default.
        registration.handler().handle(registration.codec().decode(buffer), () -> receiver);
    }
}
