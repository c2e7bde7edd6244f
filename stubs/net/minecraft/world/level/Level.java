// Stand-in for Minecraft's Level: the entities of one side, by id.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;

/**
 * Concrete, side given as a flag; Minecraft's Level is abstract, subclassed by ClientLevel and
 * ServerLevel.
 */
public class Level {
    public final boolean isClientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public Collection<Entity> getEntities() {
        return entities.values();
    }
}
