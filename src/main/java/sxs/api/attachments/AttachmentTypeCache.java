/*
 * Keeps a global map from attachment id to type, filled by AttachmentHolder.register and read by
 * STREAM_CODEC when decoding entries.
 */
package sxs.api.attachments;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AttachmentTypeCache {
	private static final Map<ResourceLocation,AttachmentType<?>> cached = new HashMap<ResourceLocation,AttachmentType<?>>();
	
	/**
	 * Returns null for ids that were never cached.
	 */
	public static AttachmentType<?> lookup(ResourceLocation key){
		return cached.getOrDefault(key, null);
	};
	
	public static void cache(AttachmentType<?> attachment){
		// The first type cached for an id stays; later ones with the same id are ignored.
		cached.putIfAbsent(attachment.id(), attachment);
	}

}
