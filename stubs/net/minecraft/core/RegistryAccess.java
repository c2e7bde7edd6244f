// Stand-in for Minecraft's RegistryAccess: a side's handle on its registries. The stand-in's
// only registry, the block states, is Block.BLOCK_STATE_REGISTRY.
package net.minecraft.core;

public final class RegistryAccess {
}
