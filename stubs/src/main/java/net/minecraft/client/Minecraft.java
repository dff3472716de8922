// Stand-in for the host (Minecraft 1.21.1): the client — player, level, open screen, HUD and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui(this);
    /** Host-side: the F3 overlay is on. */
    public boolean f3;
    /** Host-side: told of every screen change (null = closed). */
    public Consumer<Screen> screenListener;

    private final Window window = new Window(427, 240, 2);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private double mouseX;
    private double mouseY;

    protected Minecraft() {
        NetworkRegistry.setClientPlayer(() -> this.player);
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Calls init(...) with the window size on the new screen. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        if (screenListener != null && (old != null || newScreen != null)) {
            screenListener.accept(newScreen);
        }
    }

    /** Null while no player is in the world. */
    public ClientPacketListener getConnection() {
        return player == null ? null : connection;
    }

    public Window getWindow() {
        return window;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Host-side client tick: the local player follows its server player; camera, HUD and screen tick. */
    public void tick() {
        if (player != null) {
            player.syncFrom(player.getFollowed());
        }
        gameRenderer.getMainCamera().setup(player);
        gui.tick();
    }

    /** Host-side: where the launcher fires the client render events during a frame. */
    public interface FrameHooks {
        /** Fire RenderLevelStageEvent (AFTER_TRANSLUCENT_BLOCKS). */
        void levelStage(PoseStack poseStack, Camera camera);

        /** Fire CustomizeGuiOverlayEvent.DebugText with these lists (drawn afterwards). */
        void debugText(GuiGraphics guiGraphics, List<String> left, List<String> right);

        /** Fire RenderGuiEvent.Post. */
        void guiPost(GuiGraphics guiGraphics);
    }

    /** Host-side world pass: draws entities within 64 blocks; bufferSource().drawn() holds the vertices. */
    public void renderLevel(FrameHooks hooks) {
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.clearDrawn();
        Camera camera = gameRenderer.getMainCamera();
        camera.setup(player);
        PoseStack poseStack = new PoseStack();
        if (level != null && player != null) {
            Vec3 cam = camera.getPosition();
            AABB box = new AABB(cam.x - 64, cam.y - 64, cam.z - 64, cam.x + 64, cam.y + 64, cam.z + 64);
            for (Entity e : level.getEntitiesOfClass(Entity.class, box)) {
                if (e != player.getFollowed()) {
                    entityRenderDispatcher.render(e, e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z,
                        e.getYRot(), 1.0f, poseStack, buffers, 0xF000F0);
                }
            }
        }
        buffers.endBatch();
        hooks.levelStage(poseStack, camera);
        buffers.endBatch();
    }

    /** Host-side 2D picture: backdrop, chat, action bar, F3 text, guiPost, then the open screen. */
    public GuiGraphics renderGui(FrameHooks hooks) {
        GuiGraphics g = new GuiGraphics(this);
        int w = g.guiWidth();
        int h = g.guiHeight();
        g.fill(0, 0, w, h * 11 / 20, 0xFF8EB4F0);
        g.fill(0, h * 11 / 20, w, h, 0xFF5E8C3E);
        if (level != null) {
            gui.render(g);
            if (f3) {
                List<String> left = debugLeftLines();
                List<String> right = new ArrayList<>();
                hooks.debugText(g, left, right);
                gui.renderDebugText(g, left, right);
            }
            hooks.guiPost(g);
        }
        if (screen != null) {
            screen.render(g, (int) mouseX, (int) mouseY, 1.0f);
        }
        return g;
    }

    /** Host-side: renderLevel then renderGui. */
    public GuiGraphics renderFrame(FrameHooks hooks) {
        renderLevel(hooks);
        return renderGui(hooks);
    }

    private List<String> debugLeftLines() {
        List<String> left = new ArrayList<>();
        left.add("Minecraft 1.21.1 (stand-in host)");
        if (player != null) {
            left.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", player.getX(), player.getY(), player.getZ()));
            left.add("Block: " + player.blockPosition().getX() + " " + player.blockPosition().getY() + " "
                + player.blockPosition().getZ());
            left.add(String.format(Locale.ROOT, "Facing: yaw %.1f pitch %.1f", player.getYRot(), player.getXRot()));
        }
        if (level != null) {
            left.add("Game time: " + level.getGameTime());
        }
        return left;
    }

    // Host-side input on the open screen, in GUI units (button 0 left, 1 right).

    private boolean press(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        return screen != null && screen.mouseClicked(x, y, button);
    }

    private void release(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        if (screen != null) {
            screen.mouseReleased(x, y, button);
        }
    }

    /** Press and release at (x, y). */
    public boolean click(double x, double y, int button) {
        boolean handled = press(x, y, button);
        release(x, y, button);
        return handled;
    }

    /** Left button pressed at the last mouse position, dragged to (x, y), released there. */
    public boolean drag(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        press(mouseX, mouseY, 0);
        boolean handled = screen != null && screen.mouseDragged(x, y, 0, dx, dy);
        release(x, y, 0);
        return handled;
    }

    public boolean scroll(double x, double y, double amount) {
        mouseX = x;
        mouseY = y;
        return screen != null && screen.mouseScrolled(x, y, 0, amount);
    }

    /** A key (GLFW code) on the open screen; Escape closes it. With no screen, 1-9 pick the hotbar slot. */
    public boolean keyPressed(int keyCode) {
        if (screen == null && keyCode >= '1' && keyCode <= '9' && player != null) player.getFollowed().getInventory().selected = keyCode - '1';
        return screen != null && screen.keyPressed(keyCode, 0, 0);
    }
}
