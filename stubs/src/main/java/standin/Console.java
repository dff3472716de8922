// Stand-in for the host (Minecraft 1.21.1): the console that reads the player's actions and prints what the player sees.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.StringReader;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelectorParser;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** Runs the world at 20 ticks a second and, between ticks, one action per input line. */
public final class Console {

    private static final String EOF = "\u0000eof";
    private final Launcher launcher;
    private final boolean verbose;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private boolean running = true;

    public Console(Launcher launcher, boolean verbose) {
        this.launcher = launcher;
        this.verbose = verbose;
        launcher.player.messageListener = (c, actionBar) -> {
            launcher.mc.gui.addMessage(c, actionBar);
            print((actionBar ? "[action bar] " : "[chat] ") + plain(c));
        };
        launcher.mc.screenListener = s -> print(s == null ? "[screen] closed"
            : "[screen] opened " + s.getClass().getSimpleName() + ": " + plain(s.getTitle()));
    }

    static String plain(Component c) {
        return ChatFormatting.stripFormatting(c.getString());
    }

    private static void print(String s) {
        System.out.println(s);
        System.out.flush();
    }

    public void run() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                // end of input
            }
            lines.add(EOF);
        }, "console-input");
        reader.setDaemon(true);
        reader.start();
        print("Wolvcraft stand-in host: world ready, player " + Launcher.PLAYER_NAME + " at " + launcher.player.blockPosition());
        long next = System.nanoTime();
        int wait = 0;
        while (running) {
            while (wait == 0 && running) {
                String line = lines.poll();
                if (line == null) break;
                if (line.equals(EOF)) {
                    running = false;
                    break;
                }
                wait = execute(line.trim());
            }
            if (!running) break;
            launcher.tick();
            if (verbose) printEffects();
            launcher.level.getPlayedSounds().clear();
            launcher.level.getParticles().clear();
            launcher.mc.level.getParticles().clear();
            if (wait > 0 && --wait == 0) print("[tick] done");
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        System.exit(0);
    }

    private void printEffects() {
        launcher.level.getPlayedSounds().forEach(s -> print("[sound] " + s.sound().getLocation() + " at " + (int) s.x() + " " + (int) s.y() + " " + (int) s.z()));
        launcher.level.getParticles().forEach(p -> print("[particle] " + p.options() + " x" + p.count() + " at " + (int) p.x() + " " + (int) p.y() + " " + (int) p.z()));
        launcher.mc.level.getParticles().forEach(p -> print("[particle] client " + p.options() + " at " + (int) p.x() + " " + (int) p.y() + " " + (int) p.z()));
    }

    /** Runs one line; returns the ticks to let pass before the next. */
    public int execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) return 0;
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "tick" -> {
                    return a.length > 1 ? Integer.parseInt(a[1]) : 1;
                }
                case "use" -> {
                    if (a.length == 1) launcher.useInAir();
                    else if (a.length == 4) launcher.useOn(pos(a, 1));
                    else launcher.useOn(target(line.substring(4)));
                }
                case "attack" -> launcher.attack(target(line.substring(7)));
                case "break" -> {
                    if (!launcher.breakBlock(pos(a, 1))) print("[break] the block stays");
                }
                case "sneak" -> launcher.player.setShiftKeyDown(a[1].equals("on"));
                case "look" -> launcher.look(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "click" -> {
                    net.minecraft.client.gui.screens.Screen.controlDown = line.endsWith(" ctrl");
                    launcher.mc.click(num(a[1]), num(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
                    net.minecraft.client.gui.screens.Screen.controlDown = false;
                }
                case "drag" -> launcher.mc.drag(num(a[1]), num(a[2]));
                case "scroll" -> launcher.mc.scroll(num(a[1]), num(a[2]), num(a[3]));
                case "key" -> launcher.mc.keyPressed(InputConstants.keyCode(a[1]));
                case "close" -> launcher.mc.setScreen(null);
                case "tooltip" -> launcher.tooltip().forEach(c -> print("[tooltip] " + plain(c)));
                case "screen" -> {
                    Path file = Path.of(a.length > 1 ? a[1] : "screen.png");
                    launcher.mc.renderGui(launcher.hooks()).writePng(file);
                    launcher.nameTags.values().forEach(c -> print("[name tag] " + plain(c)));
                    print("[screen] saved " + file.toAbsolutePath());
                }
                case "f3" -> {
                    launcher.mc.f3 = !launcher.mc.f3;
                    if (launcher.mc.f3) {
                        launcher.mc.renderGui(launcher.hooks());
                        launcher.debugLines().forEach(l -> print("[f3] " + l));
                    }
                }
                case "save" -> {
                    launcher.save();
                    print("[save] world saved");
                }
                case "quit" -> {
                    launcher.save();
                    print("[save] world saved");
                    running = false;
                }
                default -> {
                    if (line.startsWith("/")) launcher.command(line);
                    else print("Unknown action: " + a[0]);
                }
            }
        } catch (Exception e) {
            print("[error] " + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        return 0;
    }

    private BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private Entity target(String text) throws Exception {
        CommandSourceStack source = CommandSourceStack.forPlayer(launcher.player, 4);
        return new EntitySelectorParser(new StringReader(text.trim()), true).parse().findSingleEntity(source);
    }
}
