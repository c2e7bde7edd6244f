/*
 * Adds attachment storage to every Entity. At the end of each constructor, registerAttachments(),
 * inherited from AttachmentHolder, fills the set. At the end of saveWithoutId and of load, each
 * entry writes itself to or reads itself from the entity's saved data. The LinkedHashSet keeps
 * entries in registration order, so saving and loading visit them in that order.
 */
package sxs.api.attachments.mixin;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sxs.api.attachments.AttachmentEntry;
import sxs.api.attachments.AttachmentHolder;

/** Makes every entity an attachment holder whose attachments are saved and loaded with it. */
@Mixin(Entity.class)
public abstract class EntityMixin implements AttachmentHolder {
    @Unique
    private final Set<AttachmentEntry<?, ?>> attachments = new LinkedHashSet<>();

    @Override
    public Set<AttachmentEntry<?, ?>> getAttachments() {
        return attachments;
    }

    /**
     * Injected at TAIL, so the entity's type and level are already set when registration runs.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void attachments$register(EntityType<?> type, Level level, CallbackInfo info) {
        registerAttachments();
    }

    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void attachments$save(ValueOutput output, CallbackInfo info) {
        attachments.forEach(entry -> entry.save(output));
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void attachments$load(ValueInput input, CallbackInfo info) {
        attachments.forEach(entry -> entry.load(input));
    }
}
