package com.zenratra.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 57: the console's save/quit writes the world under world/ and the next start loads it. */
public class SaveLoadJobsTest {

    @Test
    void packDenStonesWolvesAndPlayerSurviveARestart(@TempDir Path run) throws Exception {
        String wolf = "/wolvcraft debug wolf @e[type=wolvcraft:pack_wolf,limit=1]";
        List<String> first = launch(run, null, "/give wolvcraft:den", "use 0 63 3",
            "/tp 38 64 3", "/wolvcraft territory mark", "/tp 0 64 0",
            "/wolvcraft debug age set @e[type=wolvcraft:pack_wolf,limit=1] 30", wolf,
            "/wolvcraft alpha wolf", "/wolvcraft order stay",
            "/wolvcraft pack list", "look 0.5 64.5 3.5", "/wolvcraft debug den", "/wolvcraft debug territory", "quit");
        assertTrue(first.contains("[save] world saved"), String.join("\n", first));
        List<String> second = launch(run, null, "/wolvcraft pack list", "look 0.5 64.5 3.5", "/wolvcraft debug den",
            "/wolvcraft debug territory", wolf, "/wolvcraft alpha status", "use 38 64 3", "quit");
        String after = String.join("\n", second);

        // members with their names, roles and stats; the den and the territory with its stone
        for (String prefix : List.of("[chat] 1. ", "[chat] 2. ", "[chat] 3. ", "[chat] PackId :", "[chat] Propriétaire :",
                "[chat] Nom de meute :", "[chat] Loups enregistrés :", "[chat] •", "[chat] Pierres :", "[chat]   • 38, 64, 3",
                "[chat] Nom: ", "[chat] Rôle: ", "[chat] Force: ")) {
            assertEquals(find(first, prefix).replaceAll(" Faim:.*", ""), find(second, prefix).replaceAll(" Faim:.*", ""), after);
        }
        assertTrue(find(second, "[chat] Rôle: ").endsWith("Stade: ZETA (30)"), after);
        assertTrue(after.contains("Mode: WOLF") && after.contains("Orders: STAY"), after);
        assertTrue(after.contains("Cette frontière tient depuis 0 min."), after);
    }

    private static String find(List<String> lines, String prefix) {
        return lines.stream().filter(l -> l.startsWith(prefix)).findFirst().orElse("(no line " + prefix + ")");
    }

    /** Runs standin.Launcher in a child JVM on the run folder, the lines as its input; what it printed. */
    public static List<String> launch(Path run, String extraClassPath, String... lines) throws Exception {
        StringJoiner cp = new StringJoiner(File.pathSeparator);
        if (SaveLoadJobsTest.class.getClassLoader() instanceof URLClassLoader loader) {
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
