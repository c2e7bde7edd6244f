// Stand-in for Minecraft's CommandBuildContext, the registries that argument types may look up.
// The stand-in's argument types find blocks and items without it.
package net.minecraft.commands;

public final class CommandBuildContext {
}
