/*
 * A cancellable event carrying an attachment type, a holder of NeoForge's own AttachmentHolder
 * type rather than this package's, and two values. Both values start as the constructor value;
 * setValue replaces only the current one, so listeners can compare it with the original.
 */
package sxs.api.attachments;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ChangeAttachmentEvent<T> extends Event implements ICancellableEvent{
	private final AttachmentType<T> attachment;
	private final net.neoforged.neoforge.attachment.AttachmentHolder holder;
	private final T  originalValue;
	private T currentValue;
	
	public ChangeAttachmentEvent(net.neoforged.neoforge.attachment.AttachmentHolder holder, AttachmentType<T> attachment, T value) {
		this.attachment=attachment;this.holder=holder;this.originalValue=value;this.currentValue=value;
	}
	
    public ResourceLocation getId(){ return this.attachment.id();}
    
    public boolean is(ResourceLocation id){ return this.attachment.id().equals(id); }
    
    public boolean is(AttachmentType<?> attachment){  return this.is(attachment.id()); }
    
    public net.neoforged.neoforge.attachment.AttachmentHolder getHolder(){ return this.holder;}
    
    public T getOriginalValue(){ return this.originalValue; }
    
    public T getCurrentValue(){ return this.currentValue; }  
    
    public void setValue(T value){ this.currentValue = value; }
	
	
	

}
