/*
 * Holds one attachment's optional value for a single holder, plus the two ways that value leaves
 * the holder: network bytes through the type's sync codec, and saved data through its serializer.
 * STREAM_CODEC writes the id and class name ahead of the value so that a receiver can rebuild the
 * entry. The receiver finds the type in AttachmentTypeCache, loads the class by name, and then
 * reads the value with the entry's own decode. An empty value stands for "not set", and readers
 * then get the type's default.
 */
package sxs.api.attachments;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * C is the class the entry is filed under for lookups such as getAttachments(Class); T is the
 * value type and must be C or a subtype of it.
 */
public class AttachmentEntry<C,T extends C>{
       
	/**
	 * The wire layout is id, then class name as UTF-8, then the value as written by the entry's
	 * own encode; decode reads in the same order, so a change to one side needs the same change to
	 * the other.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, AttachmentEntry<?,?>> STREAM_CODEC = new StreamCodec<RegistryFriendlyByteBuf, AttachmentEntry<?,?>>(){
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void encode(RegistryFriendlyByteBuf buf,AttachmentEntry<?,?> entry){
			
			ResourceLocation.STREAM_CODEC.encode(buf, entry.getId());//Encodes the id
			ByteBufCodecs.STRING_UTF8.encode(buf, entry.storedClassType.getName());//Encodes the classname
			
			
			entry.encode(buf);//Encodes the actual value
			
		};
		
		@Override
		public AttachmentEntry<?,?> decode(RegistryFriendlyByteBuf buf){
			
			try {
				ResourceLocation id = ResourceLocation.STREAM_CODEC.decode(buf);
				// The id must already be in AttachmentTypeCache, which holds types added by
				// AttachmentHolder.register; an unknown id fails the whole decode with
				// DecoderException.
				AttachmentType<?> type = AttachmentTypeCache.lookup(id);//Gets the attachment
				if (type == null) {
					throw new DecoderException("Unknown attachment type -> " + id);
				}
				
				// Passing false loads the named class without running its static initialisers,
				// using this class's loader.
				Class<?> clazz = Class.forName(ByteBufCodecs.STRING_UTF8.decode(buf), false, AttachmentEntry.class.getClassLoader());//Gets the class
				
				AttachmentEntry<?,?> entry = new AttachmentEntry(clazz,type);//Reconstruct the attachment entry
				
				entry.decode(buf);//Decodes the actual value
				
				return entry;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			return null;
			
			
		};
		
		
	};
	
	
	
	/**
	 * This is null when the type has no sync codec; otherwise ByteBufCodecs.optional wraps it so
	 * an empty value is sent as absent.
	 */
	private final StreamCodec<? extends ByteBuf,Optional<T>> streamCodec;   
    private final ResourceLocation location;    
    private final AttachmentType<T> attachment;    
    private final Class<C> storedClassType;
	private Optional<T> value=Optional.empty();
    
	public AttachmentEntry(Class<C> storedClassType,AttachmentType<T> attachment){
		this.storedClassType=storedClassType;this.streamCodec = attachment.sync()==null ? null : ByteBufCodecs.optional(attachment.sync());
	    this.location = attachment.id();
	    this.attachment=attachment;
		
		
	}
	
	public ResourceLocation getId() {
		return location;
	}
	
	public AttachmentType<T> get(){
		return attachment;
	}
	
	public boolean hasValue(){
		return value.isPresent();
	}
	
	public Class<C> getStoredClass(){
		return storedClassType;
	}
	
	/**
	 * When the entry is empty, the default supplier is called on every call and its result is not
	 * stored, so changes made to a returned default object are not kept.
	 */
	public T getValue(){
		return hasValue() ? value.get() : this.attachment.defaultSupplier().get();
	}
	
	public T getValue(T fallback){
		return hasValue() ? value.get() : fallback;
	}
	

	public void resetValue() {
		value=Optional.empty();
		
	}
	
	@SuppressWarnings("unchecked")
	public void copyValue(AttachmentEntry<?,?> entry) {
		try{
			this.value=(Optional<T>)entry.value;
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void setValue(Optional<T> value) {
	    this.value = value;
		
	}
	
	/**
	 * A null value becomes an empty Optional, which has the same effect as resetValue.
	 */
	public void setValue(T value) {
	    this.value = Optional.ofNullable(value);};
	

    /**
     * SHARED passes on both sides, SERVER only off the client, and CLIENT only on the client; for
     * example, CLIENT with clientSide false gives false.
     */
    public boolean hasAuthority(boolean clientSide) {
        final Authority auth = this.attachment.syncAuthority();	            
        return clientSide ? auth != Authority.SERVER : auth != Authority.CLIENT;
    }
    
    
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void decode(RegistryFriendlyByteBuf buf) {
		if (streamCodec != null){
		this.value = (Optional<T>) ((StreamCodec) streamCodec).decode(buf);
		}
		
	}
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void encode( RegistryFriendlyByteBuf buf) {
		if (streamCodec != null){
		((StreamCodec) streamCodec).encode(buf, value);
		}
		
	}

	/**
	 * This reads under the id's string form, the same key save uses; the Optional read result goes
	 * to setValue(Optional), so when nothing is read the entry becomes empty.
	 */
	public void load(ValueInput input) {
		if (attachment.serializer() != null){
        setValue(input.read(location.toString(), this.attachment.serializer()));
		}
		
	}

	public void save(ValueOutput output) {
    // Only explicit values are written, so an empty entry leaves no key and comes back empty on
    // load, falling back to the default again.
    if (this.hasValue() && this.attachment.serializer() != null){
        output.store(location.toString(), this.attachment.serializer(), value.get());
    }
}
	
	

}
