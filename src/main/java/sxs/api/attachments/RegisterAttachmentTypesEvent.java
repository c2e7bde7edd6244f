/*
 * An event through which listeners declare which value classes attachments may store. It holds two
 * callbacks from whoever fires it: one reports whether a class is already known, and one stores a
 * new AttachmentRegistrationType for it. Each register method refuses a class that is already
 * present and returns false, and otherwise it records the type and returns true. The overloads
 * that carry command support all lead into the last registerBuildArg, which fills in
 * Object::toString as the formatter and wraps a fixed ArgumentType in a factory.
 */
package sxs.api.attachments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.Event;

public class RegisterAttachmentTypesEvent extends Event {
    /**
     * Sink that records a class together with its registration; only called after hasFunc has
     * reported the class as absent.
     */
    private final BiConsumer<Class<?>, AttachmentRegistrationType<?>> addFunc;
    /**
     * Membership check used by every register method to keep the first registration of a class.
     */
    private final Function<Class<?>, Boolean> hasFunc;

    public RegisterAttachmentTypesEvent(
            final Function<Class<?>, Boolean> hasFunc,
            final BiConsumer<Class<?>, AttachmentRegistrationType<?>> addFunc) {
        this.addFunc = addFunc;
        this.hasFunc = hasFunc;
    }

    public boolean has(final Class<?> clazz) {
        // Delegates to the supplied check, so the answer reflects whatever has been added so far,
        // including by earlier listeners.
        return hasFunc.apply(clazz);
    }

    /**
     * Registers a class with no command argument or formatter, using the shorter
     * AttachmentRegistrationType constructor.
     */
    public <T> boolean register(
            final Class<T> clazz,
            final Codec<T> codec,
            final StreamCodec<? extends ByteBuf, T> streamCodec,
            final Supplier<T> defaultValue) {
        if (has(clazz))
            return false;
        addFunc.accept(clazz, new AttachmentRegistrationType<>(clazz, codec, streamCodec, defaultValue));
        return true;
    }

    /**
     * Shortest command-capable form: shown values use Object::toString, and the same ArgumentType
     * serves every build context.
     */
    public <T> boolean registerArg(
            final Class<T> clazz,
            final Codec<T> codec,
            final StreamCodec<? extends ByteBuf, T> streamCodec,
            final Supplier<T> defaultValue,
            final Function<CommandContext, T> getValueFromCtx,
            final ArgumentType<?> argumentType) {
        return registerBuildArg(
                clazz,
                codec,
                streamCodec,
                defaultValue,
                Object::toString,
                getValueFromCtx,
                ctx -> argumentType);
    }

    /**
     * Same as the form above, but with a caller-supplied formatter for shown values.
     */
    public <T> boolean registerArg(
            final Class<T> clazz,
            final Codec<T> codec,
            final StreamCodec<? extends ByteBuf, T> streamCodec,
            final Supplier<T> defaultValue,
            final Function<T, String> getString,
            final Function<CommandContext, T> getValueFromCtx,
            final ArgumentType<?> argumentType) {
        return registerBuildArg(
                clazz,
                codec,
                streamCodec,
                defaultValue,
                getString,
                getValueFromCtx,
                ctx -> argumentType);
    }

    /**
     * For argument types that need a CommandBuildContext; shown values fall back to
     * Object::toString.
     */
    public <T> boolean registerBuildArg(
            final Class<T> clazz,
            final Codec<T> codec,
            final StreamCodec<? extends ByteBuf, T> streamCodec,
            final Supplier<T> defaultValue,
            final Function<CommandContext, T> getValueFromCtx,
            final Function<CommandBuildContext, ArgumentType<?>> argumentTypeFactory) {
        return registerBuildArg(
                clazz,
                codec,
                streamCodec,
                defaultValue,
                Object::toString,
                getValueFromCtx,
                argumentTypeFactory);
    }

    /**
     * Full form that every command-capable overload reaches. A duplicate class is rejected before
     * anything is built.
     */
    public <T> boolean registerBuildArg(
            final Class<T> clazz,
            final Codec<T> codec,
            final StreamCodec<? extends ByteBuf, T> streamCodec,
            final Supplier<T> defaultValue,
            final Function<T, String> getString,
            final Function<CommandContext, T> getValueFromCtx,
            final Function<CommandBuildContext, ArgumentType<?>> argumentTypeFactory) {
        if (has(clazz))
            return false;
        // The stored registration keeps the command getter and the argument factory, so the
        // command parser can be built later once a build context exists.
        addFunc.accept(
                clazz,
                new AttachmentRegistrationType<>(
                        clazz,
                        codec,
                        streamCodec,
                        defaultValue,
                        getString,
                        getValueFromCtx,
                        argumentTypeFactory));
        return true;
    }
}
