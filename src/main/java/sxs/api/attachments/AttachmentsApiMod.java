/*
 * Collects network messages as deferred registrations and applies them when NeoForge fires
 * RegisterPayloadHandlersEvent on the mod bus. addNetworkMessage only records a lambda, so a
 * message is registered only if it was added before that event fires. Each recorded message is
 * registered for the play phase in both directions, with its codec and a single handler.
 */
package sxs.api.attachments;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's entry point. Packet classes hand their messages in during common setup; they are
 * registered, both ways, once NeoForge asks for payload handlers.
 */
@Mod(AttachmentsApiMod.MODID)
public class AttachmentsApiMod {
    public static final String MODID = "attachments_api";

    /**
     * Static and shared by every caller; the event listener reads it in insertion order.
     */
    private static final List<Consumer<PayloadRegistrar>> messages = new ArrayList<>();

    public AttachmentsApiMod(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            // "1" is the network version under which every payload of this mod is registered.
            final PayloadRegistrar registrar = event.registrar("1");
            messages.forEach(message -> message.accept(registrar));
        });
    }

    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The one handler serves messages arriving in either direction.
        messages.add(registrar -> registrar.playBidirectional(type, codec, handler));
    }
}
