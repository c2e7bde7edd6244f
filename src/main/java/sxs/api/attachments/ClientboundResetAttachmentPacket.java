/*
 * Tells a client to clear one attachment on one entity. Only the entity id and the attachment's
 * ResourceLocation go over the wire. The receiver resolves that location back to an AttachmentType
 * through AttachmentTypeCache.lookup. It then calls update with a null value on the matching
 * holder, and registration runs during common setup like the other clientbound packets.
 */
package sxs.api.attachments;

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
public record ClientboundResetAttachmentPacket(int entityId, AttachmentType<?> attachment)
        implements CustomPacketPayload {
    /**
     * Payload id for the reset packet; it differs from the full-sync and single-sync ids, so each
     * packet kind gets its own handler.
     */
    public static final Type<ClientboundResetAttachmentPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("attachments_api", "clientbound_reset_attachment"));

    public static final StreamCodec<FriendlyByteBuf, ClientboundResetAttachmentPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                // Wire layout is an int entity id followed by the attachment's ResourceLocation;
                // no value bytes follow.
                medium.writeInt(packet.entityId());
                // The type is sent by id only, so the receiving side can rebuild it only if it
                // knows an AttachmentType under the same id.
                ResourceLocation.STREAM_CODEC.encode(medium, packet.attachment.id());
            },
            buf -> {
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                final int entityId = medium.readInt();
                // The id read from the buffer is turned back into the shared AttachmentType object
                // before the packet record is built.
                final AttachmentType<?> attachment = AttachmentTypeCache
                        .lookup(ResourceLocation.STREAM_CODEC.decode(medium));
                return new ClientboundResetAttachmentPacket(entityId, attachment);
            });

    @Override
    public Type<ClientboundResetAttachmentPacket> type() {
        return TYPE;
    }

    public static void handleData(final ClientboundResetAttachmentPacket packet, final IPayloadContext context) {
        if (context.player().level().getEntity(
                packet.entityId) instanceof AttachmentHolder holder) {
            // A null value is how this packet signals a reset; what null means for the holder is
            // left to the type's update.
            packet.attachment.update(holder, null);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // Registered during common setup so that incoming reset packets are routed to handleData.
        AttachmentsApiMod.addNetworkMessage(TYPE, STREAM_CODEC, ClientboundResetAttachmentPacket::handleData);
    }
}
