package com.zenratra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.util.debug.ZenratraDebug;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import standin.Console;
import standin.Launcher;

/**
 * Boots the launcher once for every test (the game's registries are global) and hands each test
 * its own player, far from the others, so packs and territories don't meet.
 */
public final class TestHost {

    public static final Launcher HOST = boot();
    private static final Console CONSOLE = new Console(HOST, false);
    private static int players;

    private TestHost() {
    }

    private static Launcher boot() {
        try {
            return new Launcher(Files.createTempDirectory("wolvcraft-test"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new player on the plains, 1000 blocks from the last; actions and the client follow it. */
    public static ServerPlayer player() {
        players++;
        return player(0, -1000 * players);
    }

    /** A new player standing at (x, z); actions and the client follow it. Debug mode starts off, as in a new game. */
    public static ServerPlayer player(int x, int z) {
        ZenratraDebug.setDebugMode(false);
        return HOST.join("T" + (++players), null, x, z);
    }

    /** The player places a den on the ground 3 blocks south of where it stands (`/give`, `use`); its block entity. */
    public static DenBlockEntity found(ServerPlayer p) {
        BlockPos ground = p.blockPosition().offset(0, -1, 3);
        run("/give wolvcraft:den", "use " + xyz(ground), "tick 2");
        return (DenBlockEntity) HOST.level.getBlockEntity(ground.above());
    }

    public static String xyz(BlockPos p) {
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }

    /** The den's loaded wolves, in roster order. */
    public static List<PackWolfEntity> wolves(DenBlockEntity den) {
        return den.getWolfUUIDs().stream().map(u -> (PackWolfEntity) HOST.level.getEntity(u)).toList();
    }

    public static PackWolfEntity wolf(DenBlockEntity den, WolfRole role) {
        return wolves(den).stream().filter(w -> w.getRole() == role).findFirst().orElseThrow();
    }

    /** A summoned pack wolf recruited with the Alpha Fang, dx blocks east of the player. */
    public static PackWolfEntity recruit(ServerPlayer p, int dx) {
        PackWolfEntity w = summon(p.blockPosition().offset(dx, 0, 0));
        run("/give wolvcraft:alpha_fang", "use " + w.getUUID());
        return w;
    }

    /** The pack's name as players read it. */
    public static String packName(DenBlockEntity den) {
        return plain(Component.translatable(den.getPackName()));
    }

    public static TerritoryEntry territory(DenBlockEntity den) {
        return PackTerritoryData.get(HOST.level).getTerritory(den.getPackId());
    }

    /** The look action aimed at the den block's centre. */
    public static String lookAt(DenBlockEntity den) {
        BlockPos d = den.getBlockPos();
        return "look " + (d.getX() + 0.5) + " " + (d.getY() + 0.5) + " " + (d.getZ() + 0.5);
    }

    /** The 5 seconds between two orders pass (the mod counts them on the wall clock). */
    public static void orderWaitPasses(ServerPlayer p) {
        data(p).setLastOrderIssueMs(0);
    }

    /** A new pack wolf, without a pack yet, summoned at the block as /summon does. */
    public static PackWolfEntity summon(BlockPos at) {
        run("/summon wolvcraft:pack_wolf " + xyz(at));
        return HOST.level.getEntitiesOfClass(PackWolfEntity.class, new AABB(at).inflate(1), w -> w.getPackId() == null)
                .getFirst();
    }

    /** Ticks one at a time until the condition holds, at most max ticks; whether it held. */
    public static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            HOST.tick();
        }
        return done.getAsBoolean();
    }

    public static PackPlayerData data(ServerPlayer p) {
        return p.getData(ZenratraAttachments.PACK_PLAYER_DATA);
    }

    /** Runs console lines as a user types them ("tick n" ticks n times, unpaced). */
    public static void run(String... lines) {
        for (String line : lines) {
            HOST.tick(CONSOLE.execute(line));
        }
    }

    /** What the player is told while the lines run. */
    public static String said(ServerPlayer p, String... lines) {
        clear(p);
        run(lines);
        return seen(p);
    }

    /** The wolf's /wolvcraft debug wolf dump. */
    public static String debug(ServerPlayer p, PackWolfEntity w) {
        return said(p, "/wolvcraft debug wolf " + w.getUUID());
    }

    /** Every string the client drew in a fresh frame (HUD and open screen), one a line. */
    public static String drawn() {
        GuiGraphics g = HOST.mc.renderGui(HOST.hooks());
        return g.texts().stream().map(GuiGraphics.DrawnText::text).collect(Collectors.joining("\n"));
    }

    /** The colour the client drew at GUI point (x, y) in a fresh frame. */
    public static int pixel(int x, int y) {
        int scale = (int) HOST.mc.getWindow().getGuiScale();
        return HOST.mc.renderGui(HOST.hooks()).image().getRGB(scale * x, scale * y);
    }

    /** Everything the player has been told, plain text, one message a line. */
    public static String seen(ServerPlayer player) {
        return player.received.stream().map(TestHost::plain).collect(Collectors.joining("\n"));
    }

    public static String plain(Component c) {
        return ChatFormatting.stripFormatting(c.getString());
    }

    /** Whether the player has the test advancement src/test/resources/data/wolvcraft_test/advancement/<name>.json. */
    public static boolean done(ServerPlayer p, String name) {
        var holder = HOST.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("wolvcraft_test", name));
        return p.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /** Asserts the player has each test advancement, that is, the job fired its trigger. */
    public static void assertDone(ServerPlayer p, String... names) {
        for (String name : names) {
            assertTrue(done(p, name), name + " not awarded\n" + seen(p));
        }
    }

    public static Path runDir() {
        return HOST.runDir;
    }

    public static List<Component> clear(ServerPlayer player) {
        List<Component> copy = List.copyOf(player.received);
        player.received.clear();
        return copy;
    }

    /** Runs standin.Launcher in a child JVM on the run folder, the lines as its input; what it printed. */
    public static List<String> launch(Path run, String extraClassPath, String... lines) throws Exception {
        StringJoiner cp = new StringJoiner(File.pathSeparator);
        if (TestHost.class.getClassLoader() instanceof URLClassLoader loader) {
            for (URL url : loader.getURLs()) cp.add(Path.of(url.toURI()).toString());
        }
        cp.add(System.getProperty("java.class.path"));
        if (extraClassPath != null) cp.add(extraClassPath);
        Path in = Files.writeString(run.resolve("input.txt"), String.join("\n", lines) + "\n");
        Path out = run.resolve("output.txt");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstdout.encoding=UTF-8", "-cp", cp.toString(), "standin.Launcher", run.toString())
            .redirectInput(in.toFile()).redirectOutput(out.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return Files.readAllLines(out, StandardCharsets.UTF_8);
    }
}
