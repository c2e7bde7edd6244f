// Stand-in for brigadier's StringReader: a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c)
            throw new CommandSyntaxException("Expected '" + c + "' at position " + cursor);
        skip();
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        final int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek()))
            skip();
        return string.substring(start, cursor);
    }

    /**
     * Any character may follow a backslash here, while brigadier accepts only the quote or a
     * backslash after it and throws on other escapes.
     */
    public String readQuotedString() throws CommandSyntaxException {
        final char quote = peek();
        skip();
        final StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = peek();
            skip();
            if (c == quote)
                return result.toString();
            if (c == '\\') {
                if (!canRead())
                    break;
                c = peek();
                skip();
            }
            result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
        final int start = cursor;
        // Also accepts E and e, which brigadier's number reading does not; on a parse failure the
        // cursor stays after the text, where brigadier moves it back to the start.
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-' || peek() == 'E' || peek() == 'e'))
            skip();
        final String number = string.substring(start, cursor);
        if (number.isEmpty())
            throw new CommandSyntaxException("Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind + " '" + number + "'");
        }
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
    public long readLong() throws CommandSyntaxException { return readNumber("long", Long::parseLong); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }
    public float readFloat() throws CommandSyntaxException { return readNumber("float", Float::parseFloat); }

    /**
     * Reads only an unquoted word, where brigadier reads a string that may be quoted; an empty
     * word gives the invalid-bool message rather than brigadier's expected-bool one.
     */
    public boolean readBoolean() throws CommandSyntaxException {
        final String value = readUnquotedString();
        if (value.equals("true") || value.equals("false"))
            return value.equals("true");
        throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
    }
}
