// Stand-in for Minecraft's integrated server: one level, players who log in with a client of their
// own in this JVM, respawn, and commands typed as text by a player or the console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, CompoundTag> savedPlayers = new HashMap<>();

    public MinecraftServer() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
    }

    public RegistryAccess registryAccess() {
        return overworld.registryAccess();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Logs a player in with a client of its own; what it saved when it last logged out is loaded. */
    public ServerPlayer login(String name, int permissionLevel) {
        final ServerPlayer player = new ServerPlayer(overworld, name, permissionLevel, new Minecraft());
        if (savedPlayers.containsKey(name))
            player.load(new ValueInput(savedPlayers.get(name)));
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        final CompoundTag data = new CompoundTag();
        player.saveWithoutId(new ValueOutput(data));
        savedPlayers.put(player.getScoreboardName(), data);
        overworld.removeEntity(player);
        overworld.players().forEach(other -> other.client.level.removeEntity(player));
    }

    /** Replaces a player by a new one with the same id, as after death or on leaving the End. */
    public ServerPlayer respawn(ServerPlayer original, boolean wasDeath) {
        final ServerPlayer player = new ServerPlayer(overworld, original.getScoreboardName(), original.getPermissionLevel(), original.client);
        player.setId(original.getId());
        player.setUUID(original.getUUID());
        overworld.addEntity(player);
        player.client.player = (Player) player.client.addCopyOf(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
        return player;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld, null, 4, message -> System.out.println("[Server] " + message));
    }

    /** Runs a typed line; a syntax error, an unknown command or a command's crash is reported to the source. */
    public int runCommand(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    public List<String> complete(CommandSourceStack source, String partial) {
        return dispatcher.getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial, source);
    }
}
