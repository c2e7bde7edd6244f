// Stand-in for Minecraft's Player: an entity with a name (on a client, the copy of a player).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }
}
