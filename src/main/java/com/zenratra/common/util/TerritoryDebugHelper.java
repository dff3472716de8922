package com.zenratra.common.util;

import com.zenratra.common.territory.TerritoryEntry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.joml.Vector3f;

/**
 * Helper de visualisation des territoires côté serveur.
 *
 * <p>Une session dessine le contour d'un territoire en particules pour un joueur.
 * {@link #tick(ServerLevel)} doit être appelé chaque tick serveur.
 *
 * <p>Les particules sont envoyées <strong>au seul joueur de la session</strong> via
 * {@code ServerLevel.sendParticles(player, ...)} — invisibles pour les autres.
 */
public final class TerritoryDebugHelper {

    /** Durée d'une session en ticks. */
    private static final int DURATION_TICKS = 200;

    /** Longueur d'arc approximative (en blocs) entre deux particules du cercle. */
    private static final int SEGMENT_STEP = 4;

    /** Particule réutilisée (DustParticleOptions immuable). */
    private static final DustParticleOptions GOLD_DUST = new DustParticleOptions(
            new Vector3f(1.0f, 0.84f, 0.0f), 1.0f);

    private TerritoryDebugHelper() {}

    /** Sessions actives : joueurUUID → (territoire, tick de fin). */
    private static final Map<UUID, Session> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Démarre une session de visualisation pour le joueur.
     * Écrase une éventuelle session précédente pour ce joueur.
     *
     * @param player joueur récepteur des particules
     * @param entry  territoire à dessiner
     */
    public static void startSession(ServerPlayer player, TerritoryEntry entry) {
        // The end tick is the player's current game time plus DURATION_TICKS. Calling put replaces
        // any earlier session, so each player has at most one ring.
        ACTIVE.put(player.getUUID(), new Session(entry, player.level().getGameTime() + DURATION_TICKS));
    }

    /**
     * Fait avancer toutes les sessions actives : envoie les particules et retire les sessions expirées.
     *
     * @param level monde serveur (ticker)
     */
    public static void tick(ServerLevel level) {
        long now = level.getGameTime();
        // removeIf runs over the ConcurrentHashMap entries. Returning true drops that session and
        // returning false keeps it for the next tick.
        ACTIVE.entrySet().removeIf(e -> {
            Session s = e.getValue();
            // The test is strict, so the ring is still drawn on endTick itself. A session ticked
            // from its start tick is drawn up to 201 times.
            if (now > s.endTick) return true; // expiré → retirer

            ServerPlayer player = level.getServer().getPlayerList().getPlayer(e.getKey());
            // A player who is offline or not in this level ends the session. It is dropped, not
            // paused.
            if (player == null || !player.level().equals(level)) return true; // joueur déconnecté ou dans un autre monde

            spawnRingParticles(level, player, s.entry);
            return false;
        });
    }

    private static void spawnRingParticles(ServerLevel level, ServerPlayer player, TerritoryEntry entry) {
        BlockPos center = entry.centerPos();
        double cx = center.getX() + 0.5;
        double cy = center.getY() + 0.1; // légèrement au-dessus du sol
        double cz = center.getZ() + 0.5;
        // The extra 0.5 puts the ring on the outer edge of the border blocks.
        double radius = entry.radius() + 0.5;

        // One particle about every SEGMENT_STEP blocks of arc, with at least 16. For radius 10,
        // 2π·10.5/4 ≈ 16.5, giving 16. For radius 20, 2π·20.5/4 ≈ 32.2, giving 32.
        int segments = Math.max(16, (int)(2 * Math.PI * radius / SEGMENT_STEP));
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            double x = cx + Math.cos(angle) * radius;
            double z = cz + Math.sin(angle) * radius;
            // sendParticles(player, particle, force, x, y, z, count, dx, dy, dz, speed)
            level.sendParticles(player, GOLD_DUST, true, x, cy, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Holds the territory drawn and the last game tick on which it is drawn.
     */
    private record Session(TerritoryEntry entry, long endTick) {}
}
