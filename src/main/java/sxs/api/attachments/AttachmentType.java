/*
 * Describes an attachment as an immutable value: its id, default supplier, optional save codec,
 * optional network codec, which side may set it, and whether it survives death. A null serializer
 * means the value is not saved, and a null sync codec means it is not sent over the network. The
 * nested Builder collects these, with SHARED authority and no copy on death until told otherwise.
 */
package sxs.api.attachments;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record AttachmentType<T>(ResourceLocation id,Supplier<T> defaultSupplier, Codec<T> serializer, StreamCodec<? extends ByteBuf, T> sync, Authority syncAuthority,boolean copyOnDeath) {

	
    /**
     * value is passed unchecked to this holder's entry for the id; with no such entry,
     * onAttachmentUpdated logs a warning and returns false.
     */
    public void update(AttachmentHolder holder, Object value) {
        holder.onAttachmentUpdated(holder.getAttachmentEntry(this.id), value);
    }	
	
    /**
     * decode and encode use the sync codec raw and require it to be non-null.
     */
    public T decode(RegistryFriendlyByteBuf buf) { return (T) ((StreamCodec) this.sync).decode(buf); }


    public void encode(RegistryFriendlyByteBuf buf, Object value) {((StreamCodec) this.sync).encode(buf, value); }
	
    public static class Builder<T> {
        private final ResourceLocation id;
        private final Supplier<T> defaultSupplier;
        private Authority syncAuthority = Authority.SHARED;
        private Codec<T> serializer;
        private StreamCodec<? extends ByteBuf, T> sync;
        private boolean copyOnDeath;

        public Builder(ResourceLocation id, Supplier<T> defaultSupplier) {this.defaultSupplier = defaultSupplier;this.id = id;}
        public Builder(String namespace, String id, Supplier<T> supplier) {this.defaultSupplier = supplier;this.id = ResourceLocation.fromNamespaceAndPath(namespace, id);}
        /**
         * Parses an id string of the form namespace:path.
         */
        public Builder(String id, Supplier<T> defaultSupplier) { this.defaultSupplier = defaultSupplier; this.id = ResourceLocation.parse(id); }

        /**
         * A second serializer is rejected with IllegalStateException, whereas sync and authority
         * can be replaced freely.
         */
        public Builder serializable(Codec<T> serializer) throws Exception { if (this.serializer != null) throw new IllegalStateException("Serializer already set"); this.serializer = serializer; return this; }	  
        public Builder copyOnDeath() throws Exception { this.copyOnDeath = true; return this; }
        public Builder sync(StreamCodec<? extends ByteBuf, T> sync) { this.sync = sync; return this; }
        public Builder authority(Authority authority) {this.syncAuthority = authority; return this; }
        public Builder clientAuthority() {return this.authority(Authority.CLIENT); }
        public Builder serverAuthority() {return this.authority(Authority.SERVER); }
        /**
         * build copies the current fields, so the builder can keep being changed and built again.
         */
        public AttachmentType<T> build() {return new AttachmentType<T>(this.id, this.defaultSupplier, this.serializer, this.sync, this.syncAuthority,this.copyOnDeath); }
    }
}
