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

/** Messages go to a host-side sink: kept in {@link #received} and passed to {@link #messageListener}. */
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

    // ---- messages ----

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        deliver(message, overlay);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        deliver(message, actionBar);
    }

    private void deliver(Component message, boolean overlay) {
        received.add(message);
        BiConsumer<Component, Boolean> listener = messageListener;
        if (listener != null) {
            listener.accept(message, overlay);
        }
    }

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
