// Stand-in for the host (Minecraft 1.21.1): ServerPlayer, the server side of a connected player (no connection here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Pose;

/**
 * What the game would send to the client (chat, action bar, titles) goes to a host-side sink:
 * every message is kept in {@link #received} and handed to {@link #messageListener}
 * (second argument true = action bar / overlay).
 */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {

    public final MinecraftServer server;
    /** Host-side: every chat/action bar/title message sent to this player, in order. */
    public final List<Component> received = Collections.synchronizedList(new ArrayList<>());
    /** Host-side: where messages go as they are sent (the console prints them); may be null. */
    public BiConsumer<Component, Boolean> messageListener;
    private final PlayerAdvancements advancements;
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** Host-side: the player's command permission level (4 = single player with cheats). */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    // ---- messages ----

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        deliver(message, overlay);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        deliver(message, actionBar);
    }

    /** Host-side: a title (and optional subtitle) shown on screen; goes to the sink as chat lines. */
    public void showTitle(Component title, Component subtitle) {
        deliver(title, false);
        if (subtitle != null) {
            deliver(subtitle, false);
        }
    }

    private void deliver(Component message, boolean overlay) {
        received.add(message);
        BiConsumer<Component, Boolean> listener = messageListener;
        if (listener != null) {
            listener.accept(message, overlay);
        }
    }

    @Override
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, source, volume, pitch);
    }

    // ---- death ----

    /** Tells the player how they died, then respawns them where they stand with full health. */
    @Override
    protected void onDeath(DamageSource source) {
        sendSystemMessage(source.getLocalizedDeathMessage(this));
        respawn();
    }

    /** Host-side: back to life in place: full health, no effects, standing. */
    public void respawn() {
        removeAllEffects();
        dead = false;
        deathTime = 0;
        setPose(Pose.STANDING);
        setHealth(getMaxHealth());
    }

    @Override
    protected void tickDeath() {
        // health reached 0 without a completed death (e.g. the death event was cancelled)
        if (++deathTime >= 20) {
            respawn();
        }
    }
}
