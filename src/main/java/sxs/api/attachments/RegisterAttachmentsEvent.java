/*
 * Carries one AttachmentHolder to listeners so they can declare attachment types on it, through a
 * ladder of register overloads that fill in defaults and end up on two paths. Codec-style
 * overloads end in the builder path, which builds an AttachmentType and hands it to the holder's
 * own register. Flag-style overloads, taking serializable and syncable booleans, instead ask
 * AttachmentRegistrationType for a handler keyed by the target class. When omitted, authority
 * defaults to Authority.SHARED and copyOnDeath to true.
 */
package sxs.api.attachments;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

public class RegisterAttachmentsEvent extends Event {

    /**
     * The object whose attachments are being declared; getEntity and getType read it, and the
     * builder path forwards to its register method.
     */
    private final AttachmentHolder holder;

    public RegisterAttachmentsEvent(AttachmentHolder holder) {
        this.holder = holder;
    }

    /**
     * Casts without checking, so a holder that is not an Entity throws ClassCastException here;
     * getType checks first and is the choice when the holder kind is unknown.
     */
    public Entity getEntity() {
        return ((Entity) this.holder);
    }

    /**
     * Returns null instead of throwing when the holder is not an Entity, which lets is fall back
     * to false.
     */
    public EntityType getType() {
        return this.holder instanceof Entity entity ? entity.getType() : null;
    }

    /**
     * Calls equals on the argument, so a null argument throws NullPointerException, while a
     * non-entity holder, whose getType is null, yields false under the usual equals contract.
     */
    public boolean is(EntityType entityType) {
        return entityType.equals(this.getType());
    }

    /**
     * T, the value type, must be a subtype of the target class C, checked at compile time; the
     * result is whatever the holder's register reports.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, AttachmentType<T> type) {
        return this.holder.register(targetClass, type);
    }

    /**
     * Builds the type at once, so builder settings must be applied before this call; exceptions
     * from build are not caught here, unlike in the long overload below.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, AttachmentType.Builder<T> builder) {
        return register(targetClass, builder.build());
    }

    /**
     * Core of the codec-style overloads: each optional feature is added to the builder only when
     * its argument asks for it, then the builder goes through the Builder overload. Example: codec
     * set, streamCodec null and copyOnDeath false give a type with only serializable applied,
     * whatever authority was passed.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, Authority authority, boolean copyOnDeath) {
        try {
            AttachmentType.Builder<T> builder = new AttachmentType.Builder<>(id, defaultSupplier);
            // A null codec leaves the type without serializable applied.
            if (codec != null) {
                builder.serializable(codec);
            }
            if (copyOnDeath) {
                builder.copyOnDeath();
            }
            // Authority is applied only together with sync, so for an unsynced type the authority
            // argument has no effect.
            if (streamCodec != null) {
                builder.sync(streamCodec);
                builder.authority(authority);
            }
            return register(targetClass, builder);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The codec-style shorthands from here down pass Authority.SHARED for an omitted authority and
     * true for an omitted copyOnDeath, then delegate to the long form.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, boolean copyOnDeath) {
        return register(targetClass, id, defaultSupplier, codec, streamCodec, Authority.SHARED, copyOnDeath);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, Authority authority) {
        return register(targetClass, id, defaultSupplier, codec, streamCodec, authority, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec) {
        return register(targetClass, id, defaultSupplier, codec, streamCodec, Authority.SHARED, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, boolean copyOnDeath) {
        return register(targetClass, id, defaultSupplier, null, null, Authority.SHARED, copyOnDeath);
    }

    /**
     * The authority passed here has no effect, since streamCodec is null and the long form applies
     * authority only alongside sync.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Authority authority) {
        return register(targetClass, id, defaultSupplier, null, null, authority, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier) {
        return register(targetClass, id, defaultSupplier, null, null, Authority.SHARED, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, boolean copyOnDeath) {
        return register(targetClass, id, defaultSupplier, codec, null, Authority.SHARED, copyOnDeath);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec, Authority authority) {
        return register(targetClass, id, defaultSupplier, codec, null, authority, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, Codec<T> codec) {
        return register(targetClass, id, defaultSupplier, codec, null, Authority.SHARED, true);
    }

    /**
     * Stream-only forms give a synced type with the given or SHARED authority but no codec, so
     * serializable is not applied.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, StreamCodec<? extends ByteBuf,T> streamCodec, boolean copyOnDeath) {
        return register(targetClass, id, defaultSupplier, null, streamCodec, Authority.SHARED, copyOnDeath);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, StreamCodec<? extends ByteBuf,T> streamCodec, Authority authority) {
        return register(targetClass, id, defaultSupplier, null, streamCodec, authority, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, ResourceLocation id, Supplier<T> defaultSupplier, StreamCodec<? extends ByteBuf,T> streamCodec) {
        return register(targetClass, id, defaultSupplier, null, streamCodec, Authority.SHARED, true);
    }

    /**
     * The id comes from ResourceLocation.fromNamespaceAndPath, which throws on characters not
     * allowed in a namespace or path; that happens before the long form's try block can catch it.
     * Example: namespace "mymod" and id "mana" become mymod:mana.
     */
    public <C, T extends C> boolean register(Class<C> targetClass, String namespace, String id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, Authority authority, boolean copyOnDeath) {
        return register(targetClass, ResourceLocation.fromNamespaceAndPath(namespace, id), defaultSupplier, codec, streamCodec, authority, copyOnDeath);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, String namespace, String id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, boolean copyOnDeath) {
        return register(targetClass, namespace, id, defaultSupplier, codec, streamCodec, Authority.SHARED, copyOnDeath);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, String namespace, String id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec, Authority authority) {
        return register(targetClass, namespace, id, defaultSupplier, codec, streamCodec, authority, true);
    }

    public <C, T extends C> boolean register(Class<C> targetClass, String namespace, String id, Supplier<T> defaultSupplier, Codec<T> codec, StreamCodec<? extends ByteBuf,T> streamCodec) {
        return register(targetClass, namespace, id, defaultSupplier, codec, streamCodec, Authority.SHARED, true);
    }

    /**
     * Flag path: no type is built here; the AttachmentRegistrationType found for targetType
     * registers on this event with the given flags. Here T is the target class itself, unlike the
     * <C, T extends C> codec forms.
     */
    public <T> boolean register(Class<T> targetType, ResourceLocation id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, Authority authority, boolean copyOnDeath) {
        AttachmentRegistrationType<T> type = AttachmentRegistrationType.getRegistrationFor(targetType);
        // With no registration handler for targetType, the call returns false without throwing.
        return (type == null) ? false : type.register(this, id, defaultSupplier, serializable, syncable, authority, copyOnDeath);
    }

    /**
     * Flag shorthands fill in Authority.SHARED and copyOnDeath true in the same way as the codec
     * shorthands.
     */
    public <T> boolean register(Class<T> targetType, ResourceLocation id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, boolean copyOnDeath) {
        return register(targetType, id, defaultSupplier, serializable, syncable, Authority.SHARED, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, ResourceLocation id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, Authority authority) {
        return register(targetType, id, defaultSupplier, serializable, syncable, authority, true);
    }

    public <T> boolean register(Class<T> targetType, ResourceLocation id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable) {
        return register(targetType, id, defaultSupplier, serializable, syncable, Authority.SHARED, true);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, Authority authority, boolean copyOnDeath) {
        return register(targetType, ResourceLocation.fromNamespaceAndPath(namespace, id), defaultSupplier, serializable, syncable, authority, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, boolean copyOnDeath) {
        return register(targetType, namespace, id, defaultSupplier, serializable, syncable, Authority.SHARED, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable, Authority authority) {
        return register(targetType, namespace, id, defaultSupplier, serializable, syncable, authority, true);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, Supplier<T> defaultSupplier, boolean serializable, boolean syncable) {
        return register(targetType, namespace, id, defaultSupplier, serializable, syncable, Authority.SHARED, true);
    }

    /**
     * Supplier-less forms pass null as defaultSupplier, so the registration handler receives no
     * default supplier.
     */
    public <T> boolean register(Class<T> targetType, ResourceLocation id, boolean serializable, boolean syncable, Authority authority, boolean copyOnDeath) {
        return register(targetType, id, null, serializable, syncable, authority, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, ResourceLocation id, boolean serializable, boolean syncable, boolean copyOnDeath) {
        return register(targetType, id, serializable, syncable, Authority.SHARED, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, ResourceLocation id, boolean serializable, boolean syncable, Authority authority) {

        return register(targetType, id, serializable, syncable, authority, true);
    }

    public <T> boolean register(Class<T> targetType, ResourceLocation id, boolean serializable, boolean syncable) {
        return register(targetType, id, serializable, syncable, Authority.SHARED, true);
    }

    /**
     * Builds the id from namespace and path, then goes through the supplier-less ResourceLocation
     * form, so these calls also reach the handler with a null supplier.
     */
    public <T> boolean register(Class<T> targetType, String namespace, String id, boolean serializable, boolean syncable, Authority authority, boolean copyOnDeath) {
        return register(targetType, ResourceLocation.fromNamespaceAndPath(namespace, id), serializable, syncable, authority, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, boolean serializable, boolean syncable, boolean copyOnDeath) {
        return register(targetType, namespace, id, serializable, syncable, Authority.SHARED, copyOnDeath);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, boolean serializable, boolean syncable, Authority authority) {
        return register(targetType, namespace, id, serializable, syncable, authority, true);
    }

    public <T> boolean register(Class<T> targetType, String namespace, String id, boolean serializable, boolean syncable) {
        return register(targetType, namespace, id, serializable, syncable, Authority.SHARED, true);
    }

}
