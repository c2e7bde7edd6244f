/*
 * Client-to-server request to set one attachment value on an entity, with the same checks as the
 * reset request but carrying a value encoded by the attachment type. The server relays the value
 * to tracking players in a ClientboundSyncAttachmentPacket and then applies it with update.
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
public record ServerboundSyncAttachmentPacket(int entityId, AttachmentType<?> attachment,Object value) implements CustomPacketPayload {

    public static final Type<ServerboundSyncAttachmentPacket> TYPE =  new Type(ResourceLocation.fromNamespaceAndPath("attachments_api", "serverbound_sync_attachment"));


    public static final StreamCodec<FriendlyByteBuf, ServerboundSyncAttachmentPacket> STREAM_CODEC = StreamCodec.of(
            (buffer,packet)-> {
                RegistryFriendlyByteBuf encoder = buffer instanceof RegistryFriendlyByteBuf registryBuffer ? registryBuffer : RegistryFriendlyByteBuf.decorator(ServerLifecycleHooks.getCurrentServer().registryAccess()).apply(buffer);
                encoder.writeInt(packet.entityId());
                ResourceLocation.STREAM_CODEC.encode(encoder,packet.attachment.id());
                // The value's bytes follow the id and are written by the attachment type, so the
                // layout depends on that type's own encoding.
                packet.attachment.encode(encoder,packet.value);
            },
            (buffer) -> {
                RegistryFriendlyByteBuf decoder = buffer instanceof RegistryFriendlyByteBuf registryBuffer ? registryBuffer : RegistryFriendlyByteBuf.decorator(ServerLifecycleHooks.getCurrentServer().registryAccess()).apply(buffer);
                int entityId = decoder.readInt();
                AttachmentType<?> attachment = AttachmentTypeCache.lookup(ResourceLocation.STREAM_CODEC.decode(decoder));
                // The type has to be resolved from the id before the value can be read, because
                // the type decodes its own bytes.
                Object value = attachment.decode(decoder);
                return new ServerboundSyncAttachmentPacket(entityId,attachment,value);
            }
            );

    public Type<ServerboundSyncAttachmentPacket> type() {
        return TYPE;
    }

    public static void handleData(ServerboundSyncAttachmentPacket packet, final IPayloadContext context) {
        // Same gate as the reset handler: the entity must be in the sender's level and be an
        // AttachmentHolder with an existing entry that passes hasAuthority(true); anything else is
        // ignored.
        if (context.player().level().getEntity(packet.entityId) instanceof AttachmentHolder holder && holder.hasAttachmentEntry(packet.attachment.id()) && holder.getAttachmentEntry(packet.attachment.id()).hasAuthority(true)) {
            // Tracking players receive the decoded value before it is applied locally through
            // update.
            PacketDistributor.sendToPlayersTrackingEntity((Entity) holder, new ClientboundSyncAttachmentPacket(packet.entityId, packet.attachment, packet.value));
            packet.attachment.update(holder,packet.value);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final FMLCommonSetupEvent event) {
        // Runs on common setup, which this class receives as an EventBusSubscriber.
        AttachmentsApiMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> handleData(packet,context));
    }
}
