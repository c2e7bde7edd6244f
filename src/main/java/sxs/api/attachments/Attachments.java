/*
 * Static helpers that take any object and act only when it is an AttachmentHolder; any other
 * object gives false, an empty Optional or the fallback. The namespace and path overloads build a
 * ResourceLocation and delegate to the ResourceLocation forms.
 */
package sxs.api.attachments;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Attachments {

    public static boolean has(Object object, String namespace, String location) { return has(object,ResourceLocation.fromNamespaceAndPath(namespace, location)); }

    public static <T> boolean reset(Object object, String namespace, String location) { return reset(object,ResourceLocation.fromNamespaceAndPath(namespace, location)); }

    public static <T> boolean set(Object object, String namespace, String location, T value) { return set(object,ResourceLocation.fromNamespaceAndPath(namespace, location),value); }

    public static <T> Optional<T> get(Object object, String namespace, String location) { return get(object,ResourceLocation.fromNamespaceAndPath(namespace, location));}

    public static <T> T orElse(Object object, String namespace, String location, T fallback) { return orElse(object,ResourceLocation.fromNamespaceAndPath(namespace, location),fallback); }

    public static boolean has(Object object, ResourceLocation location) { return object instanceof AttachmentHolder holder ? holder.hasAttachmentEntry(location) : false; }

    public static <T> boolean reset(Object object, ResourceLocation location) { return object instanceof AttachmentHolder holder ? holder.resetAttachmentValue(location) : false; }

    public static <T> boolean set(Object object, ResourceLocation location, T value) { return object instanceof AttachmentHolder holder ? holder.setAttachmentValue(location,value) : false; }

    /**
     * Empty for unregistered ids, while a registered empty entry gives its default.
     */
    public static <T> Optional<T> get(Object object, ResourceLocation location) { return object instanceof AttachmentHolder holder ? holder.tryGetAttachmentValue(location) : Optional.empty(); }
    
    /**
     * fallback covers non-holders and unregistered ids, but a registered empty entry returns its
     * default instead.
     */
    public static <T> T orElse(Object object, ResourceLocation location, T fallback) {return object instanceof AttachmentHolder holder ? holder.getAttachmentValue(location,fallback) : fallback; }
    
}
