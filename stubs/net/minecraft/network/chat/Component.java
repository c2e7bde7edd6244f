// Stand-in for Minecraft's Component: literal text, or a translation key with arguments rendered
// from the en_us.json of every loaded mod, falling back to the key.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModLoader;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (args == null)
            return text;
        final String format = language().get(text);
        // Uses String.format, so specifiers other than %s may work here, unlike in Minecraft's
        // translation formatter.
        return format == null ? text : String.format(format, Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String modId : ModLoader.modIds()) {
                final InputStream stream = Component.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
                if (stream == null)
                    continue;
                try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    final Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
                    entries.forEach((key, value) -> language.put((String) key, (String) value));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }

    @Override
    public boolean equals(Object other) {
        // Compares rendered text, so a literal and a translation that render alike are equal;
        // Minecraft compares contents and style.
        return other instanceof Component component && getString().equals(component.getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
