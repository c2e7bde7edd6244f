// Stand-in for Minecraft's Vec3Argument: three coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.world.phys.Vec3;

public class Vec3Argument {
    public static ArgumentType<Vec3> vec3() {
        return reader -> {
            // Unlike Minecraft, this takes no ~ or ^ and does not shift whole x or z by 0.5.
            final double x = reader.readDouble();
            reader.expect(' ');
            final double y = reader.readDouble();
            reader.expect(' ');
            return new Vec3(x, y, reader.readDouble());
        };
    }

    public static Vec3 getVec3(CommandContext<?> context, String name) {
        return context.getArgument(name, Vec3.class);
    }
}
