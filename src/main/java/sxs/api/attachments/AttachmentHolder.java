/*
 * Gives any holder object a set of attachment entries, with lookups by id or class, registration
 * through a bus event, and copying between holders. Writes go through setAttachmentValue in a
 * fixed order: side authority check, then onAttachmentUpdated, which fires Pre and Post events
 * around the store, then a packet to the other side for synced types. A null value means reset and
 * travels along the same path. Implementors supply the live entry set, a numeric id used in
 * packets, and the level, whose isClientSide picks the side.
 */
package sxs.api.attachments;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface AttachmentHolder {
	Logger logger = LoggerFactory.getLogger(AttachmentHolder.class);

    /**
     * This must return the live, mutable set, because register adds to it and every lookup here
     * scans it.
     */
    public Set<AttachmentEntry<?,?>> getAttachments();


    /**
     * Matching is by class identity only, so entries filed under a superclass or subclass are left
     * out.
     */
    default Set<AttachmentEntry<?,?>> getAttachments(Class<?> storedClass){
    	return getAttachments().stream().filter(a -> a.getStoredClass()==storedClass).collect(Collectors.toSet());
	}

    default Set<AttachmentEntry<?,?>> getSyncableAttachments() {
        return getAttachments().stream().filter(a -> a.get().sync() != null).collect(Collectors.toSet());
    }

    /**
     * Each entry's current value, or its default when empty, goes through update, which looks the
     * id up on this holder; entries taken from another holder therefore copy their values here,
     * firing the update events.
     */
    default void syncWith(Set<AttachmentEntry<?,?>>  toSync) {
        for (AttachmentEntry<?,?> attachment : toSync) {        	
            attachment.get().update(this, attachment.getValue());
        }
    }

    /**
     * Only entries registered on this holder are filled, matched by id in from; in a death copy,
     * types without copyOnDeath keep their value here, and no events or packets are produced.
     */
    default void copyFrom(AttachmentHolder from, boolean wasDeath) {
        for(AttachmentEntry<?, ?> attachment: getAttachments()){
	        				
            if (wasDeath && !attachment.get().copyOnDeath())
                continue;

        	attachment.copyValue(from.getAttachmentEntry(attachment.getId()));

        }
    }


    default boolean hasAttachmentEntry(ResourceLocation id) {
        return getAttachmentEntry(id) != null;
    }

    /**
     * This is a linear scan by id with an unchecked cast, so the caller's type parameters are not
     * verified; it returns null when no entry has the id.
     */
    default <C,T extends C> AttachmentEntry<C,T> getAttachmentEntry(ResourceLocation id) {
        for(AttachmentEntry<?, ?> attachment: this.getAttachments()){
	        if(attachment.getId().equals(id)){
	                return (AttachmentEntry<C,T>) attachment;
	        }}
        return null;
    }
    
    default void registerAttachments() {

    	NeoForge.EVENT_BUS.post(new RegisterAttachmentsEvent(this));	    	
    
    }
    
    /**
     * Returns false on a duplicate id or if the set refuses the add. On success the type also goes
     * into the global AttachmentTypeCache, which STREAM_CODEC needs in order to decode entries
     * with that id.
     */
    default <C,T extends C> boolean register(Class<C> clazz,AttachmentType<T> attachment) {
    if (hasAttachmentEntry(attachment.id()))
    	return false;
    
    if (!getAttachments().add(new AttachmentEntry(clazz,attachment)))
    	return false;
    
    AttachmentTypeCache.cache(attachment);
    return true;
    }


    /**
     * Returns false without events when nothing would change, either a reset of an empty entry or
     * a value equal to the current one. Example: an empty entry whose default is 0, set to 0,
     * compares equal to the default and stays empty.
     */
    default <C,T extends C> boolean onAttachmentUpdated(AttachmentEntry<C,T> entry,T newValue) {
        if (entry == null) {logger.warn("Ignoring invalid update attachment call");return false;}
        
        if(newValue==null&&!entry.hasValue()){return false;}//No Value present
               
        final T oldValue = entry.getValue();
        if (newValue != null && newValue.equals(oldValue))
            return false;

        // Pre fires before the store and Post after it, both with the same old and new values; the
        // result of Pre is not read here.
        NeoForge.EVENT_BUS.post(new UpdateAttachmentEvent.Pre<T>(this,entry.get(),oldValue,newValue));
	      
    if(newValue==null){
    	entry.resetValue();
    }else{
        entry.setValue(newValue);
    }

        NeoForge.EVENT_BUS.post(new UpdateAttachmentEvent.Post<T>(this,entry.get(),oldValue,newValue));
        return true;
    }



    
    public int getId();

    public Level level();

    /**
     * Any exception, including one for an unregistered id, is printed and becomes fallback; a
     * registered but empty entry still returns its default.
     */
    @SuppressWarnings("unchecked")
	default <T> T getAttachmentValue(ResourceLocation id , T fallback) {
    	try{
			return this.getAttachmentValue(id);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		return fallback;
	 
    }
    
    
    @SuppressWarnings("unchecked")
	default <T> Optional<T> tryGetAttachmentValue(ResourceLocation id) {
        final AttachmentEntry<T,T> attachment = this.getAttachmentEntry(id);
        return attachment == null ? Optional.empty() : Optional.ofNullable(attachment.getValue());
    }

  /**
   * Throws for an unregistered id, while a registered empty entry gives its default.
   */
  @SuppressWarnings("unchecked")
	default <T> T getAttachmentValue(ResourceLocation id) throws Exception{        final AttachmentEntry<T,T> attachment = this.getAttachmentEntry(id);       
        if (attachment == null)
             throw new Exception("Trying to access unregistered attachment -> " + id);
        
        return attachment.getValue();
    }



    @SuppressWarnings("unchecked")
	default <T> boolean setAttachmentValue(ResourceLocation id, T newValue) {
        final AttachmentEntry<T,T> entry = getAttachmentEntry(id);
        if (entry == null) { logger.warn("Ignoring invalid set attachment call"); return false; }

        final boolean clientSide = level().isClientSide;
        if (!entry.hasAuthority(clientSide)) {
            logger.warn("Attempted to set attachment from unauthorised enviroment -> {}",entry.getId().toString());
            return false;
        }

        // A packet is sent only after a real change, so values that are refused or unchanged never
        // reach the network.
        if (!onAttachmentUpdated(entry, newValue))
            return false;
        
		// On the client the change goes to the server; on the server it goes to trackers and the
		// holder itself, with this cast to Entity, so synced server-side holders must be entities;
		// a null value sends the reset packets.
		if (entry.get().sync() != null){
	        	if(clientSide){
	        		ClientPacketDistributor.sendToServer((newValue == null ? new ServerboundResetAttachmentPacket(getId(),entry.get()) : new ServerboundSyncAttachmentPacket(getId(),entry.get(),newValue)));
	        	}else {
	        		//Network
		        	PacketDistributor.sendToPlayersTrackingEntityAndSelf((Entity) this, (newValue == null ? new ClientboundResetAttachmentPacket(getId(),entry.get()) : new ClientboundSyncAttachmentPacket(getId(),entry.get(),newValue)));
	        	}
		}
		
        
        return true;
    }	    
    
    /**
     * A reset follows the full set path, so authority, events and reset packets all apply.
     */
    default boolean resetAttachmentValue(ResourceLocation id){
    	return this.setAttachmentValue(id, null);
	    
    }
    
    
}
