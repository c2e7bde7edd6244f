/*
 * Event describing an attachment change on a holder, with Pre and Post subclasses that share all
 * state and differ only in type, so listeners can subscribe to either.
 */
package sxs.api.attachments;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class UpdateAttachmentEvent<T> extends Event {

    private final AttachmentType<T> attachment;
    private final AttachmentHolder holder;
    private final T oldValue;
    private final T newValue;

    public UpdateAttachmentEvent(AttachmentHolder holder, AttachmentType<T> attachment,T oldValue, T newValue) {
        this.attachment = attachment;
        this.holder = holder;
        // A null old or new value is replaced by a fresh value from the attachment's default
        // supplier, so the getters return a default instead of null whenever the supplier provides
        // one.
        this.oldValue = oldValue == null ? attachment.defaultSupplier().get() : oldValue;
        this.newValue = newValue == null ? attachment.defaultSupplier().get() : newValue;
    }

    public ResourceLocation getId() {
        return this.attachment.id();
    }

    /**
     * Compares by id only, so two type objects with equal ids match.
     */
    public boolean is(ResourceLocation id) {
        return this.attachment.id().equals(id);
    }

    public boolean is(AttachmentType<?> attachment) {
        return this.is(attachment.id());
    }

    public AttachmentHolder getHolder() {
        return this.holder;
    }

    public T getOldValue() {
        return this.oldValue;
    }

    public T getNewValue() {
        return this.newValue;
    }

    public static class Pre<T> extends UpdateAttachmentEvent<T> {
        public Pre(AttachmentHolder holder, AttachmentType<T> attachment, T oldValue, T newValue) {
            super(holder, attachment, oldValue, newValue);
        }
    }
    public static class Post<T> extends UpdateAttachmentEvent<T> {
        public Post(AttachmentHolder holder, AttachmentType<T> attachment, T oldValue, T newValue) {
            super(holder, attachment, oldValue, newValue);
        }
    }
}
