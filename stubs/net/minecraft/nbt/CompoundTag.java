// Stand-in for Minecraft's CompoundTag: named plain values (Boolean, numbers, String, List,
// CompoundTag), written as SNBT by toString and read back by TagParser.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> tag, tag -> (CompoundTag) tag);

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, Object value) {
        tags.put(key, value);
    }

    public Object get(String key) {
        return tags.get(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(entry -> quote(entry.getKey()) + ":" + write(entry.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    private static String quote(String text) {
        return text.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c)) && !text.isEmpty()
                ? text : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Booleans print as true or false; NBT has no boolean type, and Minecraft keeps them as bytes.
     */
    private static String write(Object value) {
        if (value instanceof String text)
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        if (value instanceof List<?> list)
            return list.stream().map(CompoundTag::write).collect(Collectors.joining(",", "[", "]"));
        final String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L"
                : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
