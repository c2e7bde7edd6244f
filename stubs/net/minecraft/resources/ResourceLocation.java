// Stand-in for Minecraft's ResourceLocation: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import java.util.regex.Pattern;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);

    public ResourceLocation {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches())
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation parse(String location) {
        final int colon = location.indexOf(':');
        // A leading colon, as in :stone, leaves an empty namespace and throws here; Minecraft
        // reads it as minecraft:stone.
        return colon < 0 ? new ResourceLocation("minecraft", location) : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
