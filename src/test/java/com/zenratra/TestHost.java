package com.zenratra;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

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

    /** A new player standing at (x, z); actions and the client follow it. */
    public static ServerPlayer player(int x, int z) {
        return HOST.join("T" + (++players), null, x, z);
    }

    /** Runs console lines as a user types them ("tick n" ticks n times, unpaced). */
    public static void run(String... lines) {
        for (String line : lines) {
            HOST.tick(CONSOLE.execute(line));
        }
    }

    /** Everything the player has been told, plain text, one message a line. */
    public static String seen(ServerPlayer player) {
        return player.received.stream().map(TestHost::plain).collect(Collectors.joining("\n"));
    }

    public static String plain(Component c) {
        return ChatFormatting.stripFormatting(c.getString());
    }

    public static Path runDir() {
        return HOST.runDir;
    }

    public static List<Component> clear(ServerPlayer player) {
        List<Component> copy = List.copyOf(player.received);
        player.received.clear();
        return copy;
    }
}
