// Stand-in for Minecraft's client: its level holds copies of its player and of the entities that
// player tracks. execute runs a task as this client, which is then Minecraft.getInstance().
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft current;

    public final Level level = new Level(true);
    public Player player;

    public static Minecraft getInstance() {
        return current;
    }

    public void execute(Runnable task) {
        final Minecraft previous = current;
        current = this;
        try {
            task.run();
        } finally {
            current = previous;
        }
    }

    /** Makes this client's copy of a server entity: same kind, id and UUID. */
    public Entity addCopyOf(Entity entity) {
        final Entity copy = entity instanceof Player player ? new Player(level, player.getScoreboardName()) : entity.getType().create(level);
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        level.addEntity(copy);
        return copy;
    }
}
