package com.zenratra.common.util.debug;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.config.ZenratraConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitaire de debug centralisé pour WolvCraft.
 *
 * <p>Préfixe tous les logs par {@code [WOLVCRAFT DEBUG]}.
 * Les logs sont émis uniquement si {@link #isDebugMode()} retourne vrai
 * (flag de session ou configuration).
 *
 * <p>Usage :
 * <pre>
 *   ZenratraDebug.log("territory", "conflict détecté entre pack A et B");
 *   ZenratraDebug.log("ai", "goal {} enregistré pour {}", goalClass, wolfUUID);
 * </pre>
 */
public final class ZenratraDebug {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZenratraDebug.class);

    /** Noms de systèmes standardisés. */
    public static final String SYS_ALL         = "all";
    /**
     * These must stay compile-time constants because getSystemStatus uses them as switch case
     * labels.
     */
    public static final String SYS_PACK        = "pack";
    public static final String SYS_DEN         = "den";
    public static final String SYS_TERRITORY   = "territory";
    public static final String SYS_AI          = "ai";
    public static final String SYS_ALPHA       = "alpha";
    public static final String SYS_MORPH       = "morph";
    public static final String SYS_ORDERS      = "orders";

    /** Flag debug global de session. */
    private static boolean debugMode = false;

    private ZenratraDebug() {}

    // ── Flag debug ─────────────────────────────────────────────────────────────

    /** Active ou désactive le mode debug globalement (session, sans recharger config). */
    public static void setDebugMode(boolean enabled) {
        // The flag lives only in this static field. It is not written to the config and resets
        // when the game restarts.
        debugMode = enabled;
        LOGGER.info("[WOLVCRAFT] Debug mode {}", enabled ? "ENABLED" : "DISABLED");
    }

    /** Retourne vrai si le debug global est actif (session ou config). */
    public static boolean isDebugMode() {
        // Either source turns debug on. setDebugMode(false) does not silence logs while the config
        // flag is set.
        return debugMode || ZenratraConfig.debugMode();
    }

    /** Retourne vrai si le debug spécifique au territoire est actif. */
    public static boolean isTerritoryDebug() {
        // Territory debug is also on whenever global debug is on.
        return ZenratraConfig.debugTerritory() || isDebugMode();
    }

    // ── Méthodes de log ────────────────────────────────────────────────────────

    /**
     * Émet un message debug préfixé {@code [WOLVCRAFT DEBUG][system]}.
     *
     * @param system    identifiant du système (SYS_*)
     * @param message   message à journaliser
     */
    public static void log(String system, String message) {
        if (isDebugMode()) {
            LOGGER.info("[WOLVCRAFT DEBUG][{}] {}", system, message);
        }
    }

    /**
     * Overload avec arguments variadiques (style SLF4J).
     */
    public static void log(String system, String format, Object... args) {
        if (isDebugMode()) {
            // The format is appended after the prefix, so the first {} takes system and the
            // caller's placeholders take args in order. For example, log("ai", "goal {} for {}",
            // a, b) logs with the arguments ["ai", a, b].
            LOGGER.info("[WOLVCRAFT DEBUG][{}] " + format, prepend(system, args));
        }
    }

    /** Log warn préfixé, émis uniquement en mode debug. */
    public static void warn(String system, String message) {
        if (isDebugMode()) {
            LOGGER.warn("[WOLVCRAFT DEBUG][{}] {}", system, message);
        }
    }

    // ── Logs spécialisés ───────────────────────────────────────────────────────

    /**
     * Log un changement de mode Alpha.
     */
    public static void logAlphaModeChange(String playerName, String oldMode, String newMode, String reason) {
        // The timestamp is wall-clock milliseconds, not game time. All arguments are evaluated
        // even when debug is off.
        log(SYS_ALPHA, "alphaMode {} → {} pour {} ({}) @ {}",
                oldMode, newMode, playerName, reason, System.currentTimeMillis());
    }

    /**
     * Log un appel au bridge Morph.
     */
    public static void logMorphBridgeCall(String method, String result, boolean noOp) {
        log(SYS_MORPH, "IMorphBridge.{} → {} (NoOp={})", method, result, noOp);
    }

    /**
     * Log un événement sur un ordre Alpha.
     *
     * @param type type d'ordre
     * @param packId identifiant du pack
     * @param wolves nombre de loups concernés
     * @param action description de l'événement
     * @param durationTicks durée de l'ordre en ticks
     */
    public static void logOrder(String type, String packId, int wolves, String action, long durationTicks) {
        // The action is logged before the pack, which is not the parameter order.
        log(SYS_ORDERS, "Ordre {} {} pack={} loups={} duréeTicks={}",
                type, action, packId, wolves, durationTicks);
    }

    /**
     * Log l'activation d'un instinct Alpha.
     */
    public static void logInstinct(String instinct, String playerName) {
        log(SYS_ALPHA, "Instinct {} activé pour {}", instinct, playerName);
    }

    /**
     * Retourne une ligne de statut pour un système Wolvcraft.
     *
     * @param system SYS_* ou {@code SYS_ALL} pour tous les systèmes
     * @return description du statut du système demandé
     */
    public static String getSystemStatus(String system) {
        return switch (system) {
            case SYS_PACK -> "PackWolfEntity, PackPlayerData, AlphaFang — actifs";
            // The den count is read from TRACKED_DENS each time this is called.
            case SYS_DEN -> "DenBlock + DenBlockEntity — " + DenBlockEntity.TRACKED_DENS.size() + " tanières trackées";
            case SYS_TERRITORY -> "PackTerritoryData WorldSavedData — isInTerritory / getPackAtPos / conflicts";
            case SYS_AI -> "FollowAlpha, StayInTerritory, ZenratraIdle — actifs";
            case SYS_ALPHA -> "AlphaMode, AlphaOrderSystem, AlphaInstinctSystem, AlphaHud — actifs";
            case SYS_MORPH -> "MorphBridges + MorphIntegrationBridge — actifs";
            case SYS_ORDERS -> "AlphaOrder (max 3) + persistance Den — actifs";
            // This line reports only the session flag, not the config flag.
            case SYS_ALL -> "Pack + Den + Territory + AI actifs (debug_mode=" + debugMode + ")";
            // An unknown name returns a message instead of throwing.
            default -> "Système inconnu : " + system;
        };
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static Object[] prepend(String system, Object[] args) {
        // For two args the result has length 3, with system at index 0. With no args it is just
        // [system].
        Object[] result = new Object[args.length + 1];
        result[0] = system;
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }
}
