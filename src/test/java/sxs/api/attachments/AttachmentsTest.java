/*
 * Exercises the attachments API end to end on one in-process server. Listeners added once in
 * loadMods register attachment types and per-entity attachments, and record each server-side
 * update event as text. Each test then gets a fresh server with the op player Dev and a pig. The
 * tests check values through Attachments and through a player's client copy of an entity (seenBy),
 * as well as packets in both directions, saving and loading, respawn copying, and the /attachments
 * command's replies and completions. serverUpdates and the two flags are static: start clears
 * serverUpdates, but the flags keep whatever registration set.
 */
package sxs.api.attachments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the mod as the stand-in host loads it: one server, the op player Dev and a pig per test. */
class AttachmentsTest {
    /**
     * Ids parsed as namespace:path; test:mana equals the "test", "mana" pair passed to orElse in
     * valuesChangeBetweenPreAndPostEvents.
     */
    static final ResourceLocation NICK = ResourceLocation.parse("test:nick");
    static final ResourceLocation MANA = ResourceLocation.parse("test:mana");
    static final ResourceLocation HOME = ResourceLocation.parse("test:home");
    static final ResourceLocation HUD = ResourceLocation.parse("test:hud");
    static final ResourceLocation BLESSED = ResourceLocation.parse("test:blessed");
    /**
     * Filled only by the UpdateAttachmentEvent listener and only for server-side holders, with
     * entries such as "Pre test:mana 0->5".
     */
    static final List<String> serverUpdates = new ArrayList<>();
    /**
     * OR-ed with every result of the Boolean type registration, so it stays false only if each
     * such call returns false.
     */
    static boolean booleanTypeReplaced;
    /**
     * OR-ed with each result of registering MANA a second time on a player; expected to stay
     * false.
     */
    static boolean duplicateAccepted;

    MinecraftServer server;
    ServerPlayer dev;
    Entity pig;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void loadMods() throws Exception {
        ModLoader.loadMods();
        // This supplier would default Boolean values to true; the test expects the call to be
        // refused and BLESSED to still read false.
        NeoForge.EVENT_BUS.addListener(RegisterAttachmentTypesEvent.class,
                event -> booleanTypeReplaced |= event.register(Boolean.class, Codec.BOOL, ByteBufCodecs.BOOL, () -> true));
        // Runs for each entity that registers attachments: every entity gets NICK, and only
        // players also get MANA, HOME, BLESSED and HUD.
        NeoForge.EVENT_BUS.addListener(RegisterAttachmentsEvent.class, event -> {
            event.register(String.class, NICK, () -> "", Codec.STRING, ByteBufCodecs.STRING_UTF8);
            if (event.is(EntityType.PLAYER)) {
                event.register(Integer.class, MANA, true, true, Authority.SHARED);
                event.register(BlockPos.class, HOME, true, true, Authority.SERVER);
                // The trailing false is what respawnCopiesWhatTheDeathRuleAllows checks: after a
                // death, BLESSED is back to false while MANA carries over.
                event.register(Boolean.class, BLESSED, true, true, false);
                // HUD defaults to 1f and has client authority, so a set made on the server is
                // expected to fail.
                event.register(Float.class, new AttachmentType.Builder<>(HUD, () -> 1f).sync(ByteBufCodecs.FLOAT).clientAuthority());
                duplicateAccepted |= event.register(Integer.class, MANA, true, true);
            }
        });
        NeoForge.EVENT_BUS.addListener(UpdateAttachmentEvent.class, event -> {
            // The cast treats every holder as an entity. Client-side events are dropped, so each
            // server change appears once per event class, for example "Pre" then "Post".
            if (!((Entity) event.getHolder()).level().isClientSide)
                serverUpdates.add(event.getClass().getSimpleName() + " " + event.getId() + " " + event.getOldValue() + "->" + event.getNewValue());
        });
    }

    @BeforeEach
    void start() {
        // A new server per test, so players, the pig and their values don't carry over; only the
        // static fields do.
        server = new MinecraftServer();
        // Permission level 4 lets Dev run /attachments; at level 0 the command is unknown.
        dev = server.login("Dev", 4);
        pig = EntityType.PIG.create(server.overworld());
        server.overworld().addFreshEntity(pig);
        // Cleared last, so each test starts with an empty record.
        serverUpdates.clear();
    }

    static Object seenBy(ServerPlayer viewer, Entity entity, ResourceLocation id) {
        // Finds the entity by network id in the viewer's client level and reads the value with a
        // null fallback, so null means the client copy has no value for that id.
        return ((AttachmentHolder) viewer.client.level.getEntity(entity.getId())).getAttachmentValue(id, null);
    }

    /**
     * Runs a command as the given player at the given permission level and returns every feedback
     * line the source received; player may be null, as in the UUID query.
     */
    List<String> run(ServerPlayer player, int permissionLevel, String command) {
        final List<String> messages = new ArrayList<>();
        server.runCommand(new CommandSourceStack(server.overworld(), player, permissionLevel, messages::add), command);
        return messages;
    }

    @Test
    void loadingRegistersEveryPacketOfTheMod() {
        // Exactly these five payload ids must be registered after loading, no more.
        assertEquals(Set.of(ClientboundAttachmentsPacket.TYPE.id(), ClientboundSyncAttachmentPacket.TYPE.id(), ClientboundResetAttachmentPacket.TYPE.id(),
                ServerboundSyncAttachmentPacket.TYPE.id(), ServerboundResetAttachmentPacket.TYPE.id()), PayloadRegistrar.registeredPayloads());
    }

    @Test
    void builtInValueTypesComeFirstAndOthersAreRefused() {
        assertFalse(booleanTypeReplaced);
        assertEquals(Optional.of(false), Attachments.get(dev, BLESSED));
    }

    @Test
    void everyEntityOnBothSidesRegistersItsAttachments() {
        assertTrue(Attachments.has(pig, NICK));
        assertFalse(Attachments.has(pig, MANA));
        assertTrue(Attachments.has(dev, MANA) && Attachments.has(dev, HOME) && Attachments.has(dev, HUD));
        assertTrue(Attachments.has(dev.client.player, MANA) && Attachments.has(dev.client.level.getEntity(pig.getId()), NICK));
        assertFalse(duplicateAccepted);
    }

    @Test
    void valuesChangeBetweenPreAndPostEvents() {
        // An integer that was never set reads as its registered default 0, not the fallback -1.
        assertEquals(0, Attachments.orElse(dev, MANA, -1));
        assertTrue(Attachments.set(dev, MANA, 5));
        assertEquals(Optional.of(5), Attachments.get(dev, MANA));
        assertTrue(Attachments.reset(dev, MANA));
        assertEquals(0, Attachments.orElse(dev, "test", "mana", -1));
        // Each change posts Pre and then Post, both carrying the old and new values: 0->5 for the
        // set, 5->0 for the reset.
        assertEquals(List.of("Pre test:mana 0->5", "Post test:mana 0->5", "Pre test:mana 5->0", "Post test:mana 5->0"), serverUpdates);
    }

    @Test
    void refusedChangesLeaveTheValueAndPostNothing() {
        Attachments.set(dev, MANA, 5);
        serverUpdates.clear();
        // Setting the value it already holds counts as no change and returns false.
        assertFalse(Attachments.set(dev, MANA, 5));
        assertFalse(Attachments.set(dev, ResourceLocation.parse("test:unknown"), 5));
        // HUD has client authority, so the server may not set it.
        assertFalse(Attachments.set(dev, HUD, 2f));
        // Run inside dev.client.execute, so the set happens on the client copy, where HOME's
        // server authority refuses it.
        dev.client.execute(() -> assertFalse(Attachments.set(dev.client.player, HOME, new BlockPos(1, 2, 3))));
        assertEquals(List.of(), serverUpdates);
        assertEquals(Optional.empty(), Attachments.get(dev, HOME));
        // Nothing reached the client either: seenBy gives null.
        assertEquals(null, seenBy(dev, dev, HOME));
    }

    @Test
    void helpersAnswerNothingForObjectsThatHoldNoAttachments() {
        // A plain String holds no attachments, so every helper gives its empty answer (false,
        // empty, or the fallback 7) instead of failing.
        assertFalse(Attachments.has("text", MANA));
        assertEquals(Optional.empty(), Attachments.get("text", MANA));
        assertEquals(7, Attachments.orElse("text", MANA, 7));
        assertFalse(Attachments.set("text", MANA, 1) || Attachments.reset("text", MANA));
    }

    @Test
    void savedValuesComeBackInAFreshEntity() {
        Attachments.set(pig, NICK, "Babe");
        final CompoundTag data = new CompoundTag();
        // Round trip: the value is written through the saveWithoutId injection and read back
        // through load into a fresh pig.
        pig.saveWithoutId(new ValueOutput(data));
        final Entity loaded = EntityType.PIG.create(server.overworld());
        loaded.load(new ValueInput(data));
        assertEquals(Optional.of("Babe"), Attachments.get(loaded, NICK));
    }

    @Test
    void serverChangesReachTheTrackingClients() {
        // Alex, at permission level 0, is a second client tracking both Dev and the pig.
        final ServerPlayer alex = server.login("Alex", 0);
        Attachments.set(pig, NICK, "Babe");
        Attachments.set(dev, MANA, 3);
        assertEquals("Babe", seenBy(alex, pig, NICK));
        assertEquals("Babe", seenBy(dev, pig, NICK));
        assertEquals(3, seenBy(dev, dev, MANA));
        assertEquals(3, seenBy(alex, dev, MANA));
        Attachments.reset(dev, MANA);
        assertEquals(0, seenBy(alex, dev, MANA));
    }

    @Test
    void clientChangesReachTheServerAndTheOtherClients() {
        final ServerPlayer alex = server.login("Alex", 0);
        dev.client.execute(() -> Attachments.set(dev.client.player, MANA, 4));
        assertEquals(Optional.of(4), Attachments.get(dev, MANA));
        assertEquals(4, seenBy(alex, dev, MANA));
        dev.client.execute(() -> Attachments.reset(dev.client.player, MANA));
        assertEquals(Optional.of(0), Attachments.get(dev, MANA));
        assertEquals(0, seenBy(alex, dev, MANA));
    }

    @Test
    void packetsNeedNoServerInTheJvmThatCodesThem() {
        final ServerPlayer alex = server.login("Alex", 0);
        final AttachmentType<?> mana = ((AttachmentHolder) dev).getAttachmentEntry(MANA).get();
        // Drops NeoForge's current-server reference, so coding and handling the packets below must
        // not need a server looked up in this JVM.
        ServerLifecycleHooks.handleServerStopped(server); // as on a client of a dedicated server
        Attachments.set(dev, MANA, 5);
        assertEquals(5, seenBy(alex, dev, MANA));
        assertEquals(5, seenBy(server.login("Sam", 0), dev, MANA));
        // Delivered as if sent by Dev, the way a client's own change reaches the server.
        PayloadRegistrar.deliver(new ServerboundSyncAttachmentPacket(dev.getId(), mana, 4), dev);
        assertEquals(4, seenBy(alex, dev, MANA));
        PayloadRegistrar.deliver(new ServerboundResetAttachmentPacket(dev.getId(), mana), dev);
        assertEquals(Optional.of(0), Attachments.get(dev, MANA));
        assertEquals(0, seenBy(alex, dev, MANA));
    }

    @Test
    void newTrackersGetSnapshotsOfEverySyncedValue() {
        Attachments.set(pig, NICK, "Babe");
        Attachments.set(dev, HOME, new BlockPos(1, 2, 3));
        final ServerPlayer alex = server.login("Alex", 0);
        assertEquals("Babe", seenBy(alex, pig, NICK));
        assertEquals(new BlockPos(1, 2, 3), seenBy(alex, dev, HOME));
        // Alex's own HOME stays unset, so receiving snapshots must not send values back to the
        // server.
        assertEquals(Optional.empty(), Attachments.get(alex, HOME), "the snapshot sent nothing back");
    }

    @Test
    void aPlayerLoggingInGetsASnapshotOfItsOwnValues() {
        Attachments.set(dev, MANA, 7);
        // After logout and login, Dev is a new player object that must get MANA from saved data
        // and see it on its client.
        server.logout(dev);
        final ServerPlayer back = server.login("Dev", 4);
        assertEquals(Optional.of(7), Attachments.get(back, MANA));
        assertEquals(7, seenBy(back, back, MANA));
    }

    @Test
    void respawnCopiesWhatTheDeathRuleAllows() {
        Attachments.set(dev, MANA, 5);
        Attachments.set(dev, BLESSED, true);
        // true marks a death: MANA (copied) stays 5 and BLESSED goes back to false.
        final ServerPlayer dead = server.respawn(dev, true);
        assertEquals(Optional.of(5), Attachments.get(dead, MANA));
        assertEquals(Optional.of(false), Attachments.get(dead, BLESSED));
        assertEquals(5, seenBy(dead, dead, MANA));
        Attachments.set(dead, BLESSED, true);
        // A respawn with false keeps BLESSED at true.
        assertEquals(Optional.of(true), Attachments.get(server.respawn(dead, false), BLESSED));
    }

    @Test
    void listCommandNamesEachAttachmentWithItsType() {
        // The listing follows registration order: NICK, then the four player-only attachments in
        // the order registered.
        assertEquals(List.of("Attachments of Dev:\n - [String] test:nick\n - [Integer] test:mana\n - [BlockPos] test:home\n - [Boolean] test:blessed\n - [Float] test:hud"),
                run(dev, 4, "/attachments list @s"));
    }

    @Test
    void valueCommandsAnswerFromTheLangFile() {
        assertEquals(List.of("Set test:mana to 5 on Dev"), run(dev, 4, "/attachments Dev integer test:mana set 5"));
        assertEquals(List.of("Dev has 5 as test:mana"), run(null, 4, "/attachments " + dev.getUUID() + " integer test:mana query"));
        assertEquals(List.of("Reset test:mana on Dev"), run(dev, 4, "/attachments @s integer test:mana reset"));
        assertEquals(List.of("Could not reset test:mana on Dev"), run(dev, 4, "/attachments @s integer test:mana reset"));
        // HUD refuses server changes; the float echoes as 2.0f.
        assertEquals(List.of("Could not set test:hud to 2.0f on Dev"), run(dev, 4, "/attachments Dev float test:hud set 2"));
        // A byte argument is bounded at 127, so 200 fails while parsing, with the bounds message.
        assertEquals(List.of("Integer must not be more than 127, found 200"), run(dev, 4, "/attachments Dev byte test:mana set 200"));
        // A float query finds no value, because test:mana holds an Integer.
        assertEquals(List.of("No value for test:mana on Dev"), run(dev, 4, "/attachments Dev float test:mana query"));
        assertEquals(List.of("Could not set test:mana to 1.0f on Dev"), run(dev, 4, "/attachments Dev float test:mana set 1"));
        // At level 0 the /attachments node's requirement fails, so the dispatcher finds no
        // command.
        assertEquals(List.of("Unknown or incomplete command"), run(dev, 0, "/attachments Dev integer test:mana query"));
    }

    @Test
    void queryOfAnUnsetValueWithANullDefaultReportsNoValue() {
        // HOME has a null default, so an unset query reports no value and get stays empty.
        assertEquals(List.of("No value for test:home on Dev"), run(dev, 4, "/attachments Dev blockpos test:home query"));
        assertEquals(Optional.empty(), Attachments.get(dev, HOME));
    }

    @Test
    void idCompletionListsTheTargetsAttachmentsOfThatType() {
        final CommandSourceStack source = new CommandSourceStack(server.overworld(), dev, 4, message -> { });
        // Completion offers only the target's ids whose value type matches the typed type word.
        assertEquals(List.of("test:mana"), server.complete(source, "/attachments Dev integer "));
        assertEquals(List.of("test:nick"), server.complete(source, "/attachments " + pig.getUUID() + " string t"));
    }
}
