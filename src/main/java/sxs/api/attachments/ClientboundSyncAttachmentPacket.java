/*
 * Sends one attachment's new value for one entity to a client. The wire order is entity id, then
 * the attachment's ResourceLocation, then the value as encoded by the attachment type itself. The
 * id has to be read before the value, because the resolved AttachmentType supplies the decoder for
 * the value bytes. On the client, the value is applied through AttachmentType.update when the
 * entity is an AttachmentHolder.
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
public record ClientboundSyncAttachmentPacket(int entityId, AttachmentType<?> attachment, Object value)
        implements CustomPacketPayload {
    public static final Type<ClientboundSyncAttachmentPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("attachments_api", "clientbound_sync_attachment"));

    public static final StreamCodec<FriendlyByteBuf, ClientboundSyncAttachmentPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                medium.writeInt(packet.entityId());
                ResourceLocation.STREAM_CODEC.encode(medium, packet.attachment.id());
                // The value bytes come last and carry no length prefix, so the attachment type's
                // decode must read back exactly what its encode wrote.
                packet.attachment.encode(medium, packet.value);
            },
            buf -> {
                final RegistryFriendlyByteBuf medium = buf instanceof RegistryFriendlyByteBuf registryBuf ? registryBuf : RegistryFriendlyByteBuf
                        .decorator(ServerLifecycleHooks.getCurrentServer().registryAccess())
                        .apply(buf);
                final int entityId = medium.readInt();
                final AttachmentType<?> attachment = AttachmentTypeCache
                        .lookup(ResourceLocation.STREAM_CODEC.decode(medium));
                // This decode depends on the lookup just above it: the attachment type found by id
                // is what knows how to read its value.
                final Object value = attachment.decode(medium);
                return new ClientboundSyncAttachmentPacket(entityId, attachment, value);
            });

    @Override
    public Type<ClientboundSyncAttachmentPacket> type() {
        return TYPE;
    }

    public static void handleData(final ClientboundSyncAttachmentPacket packet, final IPayloadContext context) {
        if (context.player().level().getEntity(
                packet.entityId) instanceof AttachmentHolder holder) {
            // Applies the decoded value through the attachment type rather than setting it on the
            // holder directly, so the type controls how the holder changes.
            packet.attachment.update(holder, packet.value);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // Registered during common setup like the other clientbound attachment packets.
        AttachmentsApiMod.addNetworkMessage(TYPE, STREAM_CODEC, ClientboundSyncAttachmentPacket::handleData);
    }
}
