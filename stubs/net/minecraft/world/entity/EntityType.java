// Stand-in for Minecraft's EntityType: an entity kind that can create its entities.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Without a factory, create throws for this type here; Minecraft's player type returns null
     * instead.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null);
    public static final EntityType<Entity> PIG = new EntityType<>("pig", Entity::new);

    private final ResourceLocation id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        this.factory = factory;
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
