// Stand-in for brigadier's StringReader: a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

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

    private String readNumber(String kind) throws CommandSyntaxException {
        final int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-' || peek() == 'E' || peek() == 'e'))
            skip();
        if (start == cursor)
            throw new CommandSyntaxException("Expected " + kind);
        return string.substring(start, cursor);
    }

    private CommandSyntaxException invalid(String kind, String text) {
        return new CommandSyntaxException("Invalid " + kind + " '" + text + "'");
    }

    public int readInt() throws CommandSyntaxException {
        final String number = readNumber("integer");
        try { return Integer.parseInt(number); } catch (NumberFormatException e) { throw invalid("integer", number); }
    }

    public long readLong() throws CommandSyntaxException {
        final String number = readNumber("long");
        try { return Long.parseLong(number); } catch (NumberFormatException e) { throw invalid("long", number); }
    }

    public double readDouble() throws CommandSyntaxException {
        final String number = readNumber("double");
        try { return Double.parseDouble(number); } catch (NumberFormatException e) { throw invalid("double", number); }
    }

    public float readFloat() throws CommandSyntaxException {
        final String number = readNumber("float");
        try { return Float.parseFloat(number); } catch (NumberFormatException e) { throw invalid("float", number); }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        final String value = readUnquotedString();
        if (value.equals("true") || value.equals("false"))
            return value.equals("true");
        throw invalid("bool, expected true or false but found", value);
    }
}
