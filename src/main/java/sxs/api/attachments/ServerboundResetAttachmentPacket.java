/*
 * Client-to-server request to reset one attachment on an entity, carrying the entity id and the
 * attachment type. The server handler checks the request, forwards a
 * ClientboundResetAttachmentPacket to tracking players, then updates the attachment to null. The
 * payload is registered with the network layer on common setup through
 * AttachmentsApiMod.addNetworkMessage.
 */
package sxs.api.attachments;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "attachments_api")
public record ServerboundResetAttachmentPacket(int entityId, AttachmentType<?> attachment) implements CustomPacketPayload {

    public static final Type<ServerboundResetAttachmentPacket> TYPE = new Type(ResourceLocation.fromNamespaceAndPath("attachments_api", "serverbound_reset_attachment"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundResetAttachmentPacket> STREAM_CODEC = StreamCodec.of(
            (buffer,packet)-> {
                // A plain FriendlyByteBuf is wrapped with the current server's registry access, so
                // this fallback needs a running server; a buffer that is already registry-aware is
                // used as it is.
                RegistryFriendlyByteBuf encoder = buffer instanceof RegistryFriendlyByteBuf registryBuffer ? registryBuffer : RegistryFriendlyByteBuf.decorator(ServerLifecycleHooks.getCurrentServer().registryAccess()).apply(buffer);
                encoder.writeInt(packet.entityId());
                // Only the id is written, after the int; the decoder reads them in the same order
                // and resolves the id back to a type through AttachmentTypeCache.
                ResourceLocation.STREAM_CODEC.encode(encoder,packet.attachment.id());
            },
            (buffer) -> {
                RegistryFriendlyByteBuf decoder = buffer instanceof RegistryFriendlyByteBuf registryBuffer ? registryBuffer : RegistryFriendlyByteBuf.decorator(ServerLifecycleHooks.getCurrentServer().registryAccess()).apply(buffer);
                int entityId = decoder.readInt();
                AttachmentType<?> attachment = AttachmentTypeCache.lookup(ResourceLocation.STREAM_CODEC.decode(decoder));
                return new ServerboundResetAttachmentPacket(entityId,attachment);
            }
            );

    public Type<ServerboundResetAttachmentPacket> type() {
        return TYPE;
    }

    public static void handleData(ServerboundResetAttachmentPacket packet, final IPayloadContext context) {
        // Acts only when the entity is in the sender's level, is an AttachmentHolder, already has
        // an entry for this id, and that entry passes hasAuthority(true); otherwise the packet is
        // dropped silently.
        if (context.player().level().getEntity(packet.entityId) instanceof AttachmentHolder holder && holder.hasAttachmentEntry(packet.attachment.id()) && holder.getAttachmentEntry(packet.attachment.id()).hasAuthority(true)) {
            // Tracking players are told before the local update runs, and the reset is applied as
            // an update to null.
            PacketDistributor.sendToPlayersTrackingEntity((Entity) holder, new ClientboundResetAttachmentPacket(packet.entityId, packet.attachment));
            packet.attachment.update(holder,null);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final FMLCommonSetupEvent event) {
        AttachmentsApiMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> handleData(packet,context));
    }
}
