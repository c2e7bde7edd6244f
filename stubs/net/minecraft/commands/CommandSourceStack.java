// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level,
// and where its messages go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(ServerLevel level, Entity entity, int permissionLevel, Consumer<String> output) {
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public ServerLevel getLevel() { return level; }
    public Entity getEntity() { return entity; }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * The broadcastToAdmins flag is ignored here; Minecraft also relays such messages to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
