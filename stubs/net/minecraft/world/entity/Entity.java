// Stand-in for Minecraft's Entity: id, kind, level and UUID, saved to and loaded from plain data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public EntityType<?> getType() { return type; }

    public Component getDisplayName() {
        return Component.literal(type.getId().path());
    }

    /**
     * Only the UUID is saved and loaded here; Minecraft's entities also store position, motion,
     * rotation and more.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("UUID", UUIDUtil.CODEC, uuid);
    }

    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
    }
}
