// Stand-in for FML's mod loading: every neoforge.mods.toml on the class path is a mod. For each, the
// loader constructs its @Mod class with the mod's own event bus, registers its @EventBusSubscriber
// classes (game events on NeoForge.EVENT_BUS, mod events on the mod bus), then posts common setup
// and the payload registration on every mod bus. Classes are read with ASM first, so that a mixin
// class is never loaded.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static final List<IEventBus> modBuses = new ArrayList<>();

    public static List<URL> modFiles() {
        try {
            return Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The values of every `key="value"` line of a mods.toml. */
    public static List<String> values(URL toml, String key) {
        try (Stream<String> lines = new String(toml.openStream().readAllBytes()).lines()) {
            final Pattern line = Pattern.compile("\\s*" + key + "\\s*=\\s*\"(.*)\"\\s*");
            return lines.map(line::matcher).filter(Matcher::matches).map(matcher -> matcher.group(1)).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> modIds() {
        return modFiles().stream().flatMap(toml -> values(toml, "modId").stream()).toList();
    }

    public static synchronized void loadMods() throws Exception {
        if (!modBuses.isEmpty())
            return;
        for (URL toml : modFiles()) {
            final IEventBus modBus = BusBuilder.builder().build();
            modBuses.add(modBus);
            if (toml.getProtocol().equals("jar"))
                FileSystems.newFileSystem(toml.toURI(), Map.of());
            final List<ClassNode> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    final ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    classes.add(node);
                }
            }
            for (ClassNode node : classes)
                if (hasAnnotation(node, "Lnet/neoforged/fml/common/Mod;"))
                    Class.forName(node.name.replace('/', '.')).getConstructor(IEventBus.class).newInstance(modBus);
            for (ClassNode node : classes)
                if (hasAnnotation(node, "Lnet/neoforged/fml/common/EventBusSubscriber;"))
                    subscribe(Class.forName(node.name.replace('/', '.')), modBus);
        }
        modBuses.forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
    }

    private static boolean hasAnnotation(ClassNode node, String descriptor) {
        return node.visibleAnnotations != null && node.visibleAnnotations.stream().map((AnnotationNode annotation) -> annotation.desc).anyMatch(descriptor::equals);
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            // Non-static listeners are skipped without notice here; the event bus throws when a
            // class with such a method is registered.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers()))
                continue;
            final Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(type, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
