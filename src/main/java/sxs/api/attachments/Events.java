/*
 * Subscribes to the game events that connect the attachment system to the game. It registers the
 * built-in value classes with their save codecs, network codecs, default values and, for most of
 * them, a way to read a value from a command argument. It sends a full
 * ClientboundAttachmentsPacket when a player starts tracking a holder, when a player logs in and
 * when a player is cloned. It also builds an attachments command tree that ends in a list
 * subcommand.
 */
package sxs.api.attachments;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ComponentArgument;
import net.minecraft.commands.arguments.CompoundTagArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.command.EnumArgument;

@EventBusSubscriber
public class Events {
    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void registerAttachmentTypes(RegisterAttachmentTypesEvent event) {
        // Every command getter in this method reads the argument named value. The formatter gives
        // the text shown for a stored value, here true or false.
        event.registerArg(
                Boolean.class,
                Codec.BOOL,
                ByteBufCodecs.BOOL,
                () -> false,
                (value) -> value ? "true" : "false",
                (ctx) -> BoolArgumentType.getBool(ctx, "value"),
                BoolArgumentType.bool());

        // Bytes are parsed as integers bounded to -128..127, so the narrowing cast never wraps; an
        // input of 127 becomes (byte) 127, and 128 is rejected by the parser. Shown values get a b
        // suffix, so 5 displays as 5b.
        event.registerArg(
                Byte.class,
                Codec.BYTE,
                ByteBufCodecs.BYTE,
                () -> (byte) 0,
                (value) -> value + "b",
                (ctx) -> (byte) IntegerArgumentType.getInteger(ctx, "value"),
                IntegerArgumentType.integer(Byte.MIN_VALUE, Byte.MAX_VALUE));

        // Same scheme as bytes, bounded to -32768..32767, with an s suffix for shown values.
        event.registerArg(
                Short.class,
                Codec.SHORT,
                ByteBufCodecs.SHORT,
                () -> (short) 0,
                (value) -> value + "s",
                (ctx) -> (short) IntegerArgumentType.getInteger(ctx, "value"),
                IntegerArgumentType.integer(Short.MIN_VALUE, Short.MAX_VALUE));

        // Uses the overload without a formatter, so values are shown through Object::toString; 42
        // displays as 42.
        event.registerArg(
                Integer.class,
                Codec.INT,
                ByteBufCodecs.INT,
                () -> 0,
                (ctx) -> IntegerArgumentType.getInteger(ctx, "value"),
                IntegerArgumentType.integer());

        // Longs, floats and doubles get l, f and d suffixes when shown, so 3 stored as a long
        // displays as 3l.
        event.registerArg(
                Long.class,
                Codec.LONG,
                ByteBufCodecs.LONG,
                () -> 0L,
                (value) -> value + "l",
                (ctx) -> LongArgumentType.getLong(ctx, "value"),
                LongArgumentType.longArg());

        event.registerArg(
                Float.class,
                Codec.FLOAT,
                ByteBufCodecs.FLOAT,
                () -> 0F,
                (value) -> value + "f",
                (ctx) -> FloatArgumentType.getFloat(ctx, "value"),
                FloatArgumentType.floatArg());

        event.registerArg(
                Double.class,
                Codec.DOUBLE,
                ByteBufCodecs.DOUBLE,
                () -> 0D,
                (value) -> value + "d",
                (ctx) -> DoubleArgumentType.getDouble(ctx, "value"),
                DoubleArgumentType.doubleArg());

        // greedyString consumes the rest of the command input, spaces included, so a string value
        // must be the last argument.
        event.registerArg(
                String.class,
                Codec.STRING,
                ByteBufCodecs.STRING_UTF8,
                () -> "",
                (ctx) -> StringArgumentType.getString(ctx, "value"),
                StringArgumentType.greedyString());

        // GlobalPos, ChunkPos and VillagerData use plain register, so they have no command
        // argument, and their default is null.
        event.register(
                GlobalPos.class,
                GlobalPos.CODEC,
                GlobalPos.STREAM_CODEC,
                () -> null);

        event.register(
                ChunkPos.class,
                ChunkPos.CODEC,
                ChunkPos.STREAM_CODEC,
                () -> null);

        // BlockPos and the classes that follow also default to null, except ItemStack, which
        // defaults to ItemStack.EMPTY.
        event.registerArg(
                BlockPos.class,
                BlockPos.CODEC,
                BlockPos.STREAM_CODEC,
                () -> null,
                (ctx) -> BlockPosArgument.getBlockPos(ctx, "value"),
                BlockPosArgument.blockPos());

        event.registerArg(
                Vec3.class,
                Vec3.CODEC,
                Vec3.STREAM_CODEC,
                () -> null,
                (ctx) -> Vec3Argument.getVec3(ctx, "value"),
                Vec3Argument.vec3());

        event.registerArg(
                UUID.class,
                UUIDUtil.CODEC,
                UUIDUtil.STREAM_CODEC,
                () -> null,
                (ctx) -> UuidArgument.getUuid(ctx, "value"),
                UuidArgument.uuid());

        event.register(
                VillagerData.class,
                VillagerData.CODEC,
                VillagerData.STREAM_CODEC,
                () -> null);

        event.registerArg(
                CompoundTag.class,
                CompoundTag.CODEC,
                ByteBufCodecs.COMPOUND_TAG,
                () -> null,
                (ctx) -> CompoundTagArgument.getCompoundTag(ctx, "value"),
                CompoundTagArgument.compoundTag());

        // Component needs a CommandBuildContext to build its argument parser, so registerBuildArg
        // takes a factory here. Values are shown through getString as plain text.
        event.registerBuildArg(
                Component.class,
                ComponentSerialization.CODEC,
                ComponentSerialization.STREAM_CODEC,
                () -> null,
                Component::getString,
                (ctx) -> ComponentArgument.getRawComponent(ctx, "value"),
                ComponentArgument::textComponent);

        // Over the network a block state is sent as its integer id in Block.BLOCK_STATE_REGISTRY.
        // Shown values are the block's toString, so two states of one block display alike.
        event.registerBuildArg(
                BlockState.class,
                BlockState.CODEC,
                ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY),
                () -> null,
                (state) -> state.getBlock().toString(),
                (ctx) -> BlockStateArgument.getBlock(ctx, "value").getState(),
                BlockStateArgument::block);

        // Direction and DyeColor are parsed with NeoForge's EnumArgument, and the getter casts the
        // value fetched by class.
        event.registerArg(
                Direction.class,
                Direction.CODEC,
                Direction.STREAM_CODEC,
                () -> null,
                (ctx) -> (Direction) ctx.getArgument("value", Direction.class),
                EnumArgument.enumArgument(Direction.class));

        event.registerArg(
                DyeColor.class,
                DyeColor.CODEC,
                DyeColor.STREAM_CODEC,
                () -> null,
                (ctx) -> (DyeColor) ctx.getArgument("value", DyeColor.class),
                EnumArgument.enumArgument(DyeColor.class));

        // Item stacks come from an item argument with a count of 1.
        event.registerBuildArg(
                ItemStack.class,
                ItemStack.CODEC,
                ItemStack.STREAM_CODEC,
                () -> ItemStack.EMPTY,
                (ctx) -> {
                    try {
                        return ItemArgument.getItem(ctx, "value").createItemStack(1, false);
                    } catch (CommandSyntaxException e) {
                        // If building the stack throws, the stack trace is printed and an empty
                        // stack is returned, so the command still goes ahead instead of failing.
                        e.printStackTrace();
                        return ItemStack.EMPTY;
                    }
                },
                ItemArgument::item);
    }

    @SubscribeEvent
    public static void trackEntity(final PlayerEvent.StartTracking event) {
        // Only server-side players receive the packet, and only for targets that are holders; the
        // client gets the full syncable set as the entity becomes visible to it.
        if (event.getEntity() instanceof ServerPlayer serverPlayer && event.getTarget() instanceof AttachmentHolder holder) {
            PacketDistributor.sendToPlayer(serverPlayer, new ClientboundAttachmentsPacket(
                    holder.getId(),
                    holder.getSyncableAttachments()));
        }
    }

    @SubscribeEvent
    public static void joinServer(final PlayerEvent.PlayerLoggedInEvent event) {
        // Sends the joining player its own syncable attachments at login.
        if (event.getEntity() instanceof ServerPlayer serverPlayer && serverPlayer instanceof AttachmentHolder holder) {
            PacketDistributor.sendToPlayer(serverPlayer, new ClientboundAttachmentsPacket(
                    holder.getId(),
                    holder.getSyncableAttachments()));
        }
    }

    @SubscribeEvent
    public static void clonePlayer(final PlayerEvent.Clone event) {
        if (event.getEntity() instanceof AttachmentHolder newHolder && event.getOriginal() instanceof AttachmentHolder oldHolder) {
            // The wasDeath flag lets the holder decide which attachments survive death. Copying
            // has to come before the broadcast so that the packet carries the copied values.
            newHolder.copyFrom(oldHolder, event.isWasDeath());
            // The replacement entity is sent to its trackers and to the player itself, since the
            // old client-side state belonged to the entity that was replaced.
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                    event.getEntity(),
                    new ClientboundAttachmentsPacket(newHolder.getId(), newHolder.getSyncableAttachments()));
        }
    }

    @SubscribeEvent
    public static void registerCommands(final RegisterCommandsEvent event) {
        // The whole tree requires gamemaster permission, command level 2.
        final LiteralArgumentBuilder<CommandSourceStack> base = Commands.literal("attachments")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));

        // Subcommands for each registered type are attached to the same base before the list
        // literal is added.
        AttachmentRegistrationType.registerCommands(base, event.getBuildContext());

        base.then(Commands.literal("list")
                .then(Commands.argument("target", EntityArgument.entity())
                        .executes((ctx) -> {
                            final Entity entity = EntityArgument.getEntity(ctx, "target");
                            if (entity instanceof AttachmentHolder holder) {
                                // Builds one line per attachment, in the form newline, then -
                                // [StoredSimpleName] id. A holder with no attachments yields an
                                // empty string.
                                StringBuilder builder = new StringBuilder();
                                for (final AttachmentEntry<?, ?> entry : holder.getAttachments()) {
                                    builder.append('\n');
                                    builder.append(" - [");
                                    builder.append(entry.getStoredClass().getSimpleName());
                                    builder.append("] ");
                                    builder.append(entry.getId().toString());
                                }
                                ctx.getSource().sendSuccess(() -> Component.translatable(
                                        "api.attachments.command.success.list",
                                        entity.getDisplayName().getString(),
                                        builder.toString()), false);
                            } else {
                                ctx.getSource().sendFailure(Component.translatable(
                                        "api.attachments.command.fail.invalid",
                                        entity.getDisplayName().getString()));
                            }
                            // Returns 0 whether the entity is a holder or not, so the result count
                            // tells nothing about success.
                            return 0;
                        })));

        // The dispatcher is handed the base only after every child has been attached.
        event.getDispatcher().register(base);
    }
}
