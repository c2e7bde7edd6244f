/*
 * Sends the whole set of attachment entries for one entity from server to client. The codec writes
 * the entity id, the entry count and then each entry through AttachmentEntry's codec, and the
 * decoder reads them back in that same order into a HashSet. On receipt, the client looks the id
 * up in the player's level and, if the entity is an AttachmentHolder, hands the set to syncWith.
 * The payload type, codec and handler are registered with the mod during common setup.
 */
package sxs.api.attachments;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "attachments_api")
public record ClientboundAttachmentsPacket(int entityId, Set<AttachmentEntry<?, ?>> entries)
        implements CustomPacketPayload {
    /**
     * Payload id; sender and receiver both resolve the packet by this namespace and path, so it
     * must stay the same on both sides.
     */
    public static final Type<ClientboundAttachmentsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("attachments_api", "clientbound_attachments"));

    public static final StreamCodec<FriendlyByteBuf, ClientboundAttachmentsPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                // A plain buffer is wrapped with registry access so that entry codecs which refer to
                // registry contents can write through it.
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                // Write order is entity id, entry count, then the entries, and the decoder below
                // relies on exactly this order.
                medium.writeInt(packet.entityId());
                medium.writeInt(packet.entries().size());
                for (AttachmentEntry<?, ?> entry : packet.entries()) {
                    AttachmentEntry.STREAM_CODEC.encode(medium, entry);
                }
            },
            buf -> {
                // Wrapped the same way as in the encoder, so entry codecs that need registry
                // contents can read through the buffer.
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                final int entityId = medium.readInt();
                final int entriesSize = medium.readInt();
                // A HashSet collapses entries that compare equal, so the decoded set can hold
                // fewer entries than the count that was read.
                final Set<AttachmentEntry<?, ?>> entries = new HashSet<>();
                for (int index = 0; index < entriesSize; ++index) {
                    entries.add(AttachmentEntry.STREAM_CODEC.decode(medium));
                }
                return new ClientboundAttachmentsPacket(entityId, entries);
            });

    @Override
    public Type<ClientboundAttachmentsPacket> type() {
        return TYPE;
    }

    public static void handleData(final ClientboundAttachmentsPacket packet, final IPayloadContext context) {
        // If the id matches no entity in the client's level, or the entity is not an
        // AttachmentHolder, the packet is dropped without any effect.
        if (context.player().level().getEntity(
                packet.entityId) instanceof AttachmentHolder holder) {
            holder.syncWith(packet.entries);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // Pairs the payload type with its codec and with handleData so that incoming packets of
        // this type reach the handler.
        AttachmentsApiMod.addNetworkMessage(TYPE, STREAM_CODEC, ClientboundAttachmentsPacket::handleData);
    }
}
