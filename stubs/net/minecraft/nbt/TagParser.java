// Stand-in for Minecraft's TagParser: reads SNBT such as {name:"x",count:3b,pos:[1,2,3]}.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    public static CompoundTag readCompound(StringReader reader) throws CommandSyntaxException {
        final CompoundTag tag = new CompoundTag();
        reader.expect('{');
        // No whitespace is skipped, so { a: 1 } fails here; Minecraft's parser allows spaces
        // between tokens.
        while (reader.canRead() && reader.peek() != '}') {
            final String key = reader.readString();
            if (key.isEmpty())
                throw new CommandSyntaxException("Expected key at position " + reader.getCursor());
            reader.expect(':');
            tag.put(key, readValue(reader));
            if (reader.canRead() && reader.peek() == ',')
                reader.skip();
            else
                break;
        }
        reader.expect('}');
        return tag;
    }

    private static Object readValue(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead())
            throw new CommandSyntaxException("Expected value at position " + reader.getCursor());
        final char first = reader.peek();
        if (first == '{')
            return readCompound(reader);
        if (first == '"' || first == '\'')
            return reader.readQuotedString();
        // Typed arrays such as [I;1,2] end in a syntax error here; Minecraft reads them.
        if (first == '[') {
            reader.skip();
            final List<Object> list = new ArrayList<>();
            while (reader.canRead() && reader.peek() != ']') {
                list.add(readValue(reader));
                if (reader.canRead() && reader.peek() == ',')
                    reader.skip();
            }
            reader.expect(']');
            return list;
        }
        final String word = reader.readUnquotedString();
        // These stay Booleans here; Minecraft stores true and false as the bytes 1b and 0b.
        if (word.equals("true") || word.equals("false"))
            return Boolean.parseBoolean(word);
        try {
            final String number = word.substring(0, word.length() - 1);
            switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b': return Byte.parseByte(number);
                case 's': return Short.parseShort(number);
                case 'l': return Long.parseLong(number);
                case 'f': return Float.parseFloat(number);
                case 'd': return Double.parseDouble(number);
                default: return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Integer.parseInt(word);
            }
        } catch (RuntimeException e) {
            if (word.isEmpty())
                throw new CommandSyntaxException("Expected value at position " + reader.getCursor());
            return word;
        }
    }
}
