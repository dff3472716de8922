/*
 * Keeps each wolf's reputation score, stored in its memory, within 0..100 and maps scores to title
 * translation keys. Every event hook applies a fixed amount through adjust.
 */
package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.system.ai.PackWolfMemory;
import com.zenratra.common.util.debug.ZenratraDebug;

/**
 * Reputation changes for pack wolves; the event hooks below all go through adjust().
 */
public final class PackReputationSystem {
    private PackReputationSystem() {}

    public static void adjust(PackWolfEntity wolf, int delta, String reason) {
        PackWolfMemory mem = wolf.getMemory();
        int before = mem.getReputationScore();
        // Example: 98 + 5 clamps to 100. A further +5 at 100 leaves the score unchanged, so
        // nothing is written or logged.
        int after  = Math.clamp(before + delta, 0, 100);
        if (after == before) return;
        mem.setReputationScore(after);
        ZenratraDebug.log("ai", "Rep {} : {} -> {} ({})", wolf.getWolfName(), before, after, reason);
    }

    /**
     * Each threshold is an inclusive lower bound: 80 maps to honored, 79 to respected, and
     * anything below 20 to forgotten.
     */
    public static String titleKey(int score) {
        if (score >= 95) return "reputation.wolvcraft.legend";
        if (score >= 80) return "reputation.wolvcraft.honored";
        if (score >= 60) return "reputation.wolvcraft.respected";
        if (score >= 40) return "reputation.wolvcraft.trusted";
        if (score >= 20) return "reputation.wolvcraft.known";
        return "reputation.wolvcraft.forgotten";
    }

    public static void onHuntKill(PackWolfEntity w)          { adjust(w, +5,  "hunt_kill"); }
    public static void onIntruderRepelled(PackWolfEntity w)  { adjust(w, +8,  "intruder_repelled"); }
    public static void onScoutReport(PackWolfEntity w)       { adjust(w, +4,  "scout_report"); }
    public static void onHealSuccess(PackWolfEntity w)       { adjust(w, +10, "heal"); }
    public static void onPlaySession(PackWolfEntity w)       { adjust(w, +2,  "play"); }
    public static void onCombatSurvival(PackWolfEntity w)    { adjust(w, +3,  "survived_combat"); }
    public static void onOrderRefused(PackWolfEntity w)      { adjust(w, -2,  "order_refused"); }
    /**
     * The largest single change; a wolf at 15 drops to 0.
     */
    public static void onAbandon(PackWolfEntity w)           { adjust(w, -20, "abandoned_pack"); }
}
