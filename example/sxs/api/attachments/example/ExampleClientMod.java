package sxs.api.attachments.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;

import com.mojang.serialization.Codec;

import sxs.api.attachments.Authority;
import sxs.api.attachments.RegisterAttachmentsEvent;
import sxs.api.attachments.UpdateAttachmentEvent;

/**
 * Plays the game's part on the stand-in host: loads the mod, registers a few attachments as a small
 * client mod would, starts a server with the op player Dev and a pig, then runs each line of
 * standard input as a console command.
 */
public class ExampleClientMod {
    public static void main(String[] args) throws Exception {
        NeoForge.EVENT_BUS.addListener(RegisterAttachmentsEvent.class, ExampleClientMod::registerAttachments);
        NeoForge.EVENT_BUS.addListener(UpdateAttachmentEvent.Post.class, event -> {
            final Entity entity = (Entity) event.getHolder();
            if (entity.level().isClientSide)
                System.out.println("[client] " + entity.getDisplayName().getString() + " " + event.getId() + ": " + event.getOldValue() + " -> " + event.getNewValue());
        });
        ModLoader.loadMods();

        final MinecraftServer server = new MinecraftServer();
        server.login("Dev", 4);
        final Entity pig = EntityType.PIG.create(server.overworld());
        server.overworld().addFreshEntity(pig);
        System.out.println("Player Dev is online. A pig joined with UUID " + pig.getUUID());
        System.out.println("Type commands, e.g. /attachments list Dev");

        final CommandSourceStack console = server.createCommandSourceStack();
        final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine())
            if (!line.isBlank())
                server.runCommand(console, line.trim());
    }

    private static void registerAttachments(RegisterAttachmentsEvent event) {
        // Every entity gets a nickname: stored and synced with the given codecs.
        event.register(String.class, "example", "nickname", () -> "", Codec.STRING, ByteBufCodecs.STRING_UTF8);
        if (event.is(EntityType.PLAYER)) {
            // Saved and synced, and either side may change it.
            event.register(Integer.class, "example", "mana", true, true, Authority.SHARED);
            // Only the server may change it; clients see it.
            event.register(BlockPos.class, "example", "home", true, true, Authority.SERVER);
            // Lost when the player dies.
            event.register(Boolean.class, "example", "blessed", true, true, false);
        }
    }
}
