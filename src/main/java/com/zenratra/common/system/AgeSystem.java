/*
 * Advances each pack wolf's age stat by one point every 24,000 server ticks and applies the
 * effects of crossing a life-stage boundary. tickWolf counts ticks on the wolf itself, and
 * whenever a point is gained it compares the stage before and after. setAge runs the same
 * comparison for manual changes. Stage changes promote pups to the ZETA role, weaken new elders
 * and nudge adult Zetas toward promotion. They notify the pack's alpha, found by matching pack id
 * among the players in the wolf's level. A wolf at age 100 stops aging and instead rolls for
 * natural death once per age period.
 */
package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.ai.PackGoalManager;
import com.zenratra.common.system.ai.RoleTransitionManager;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Wolf aging system.
 * Called every server tick for each PackWolfEntity.
 * 1 age point per MC day = 24 000 ticks.
 *
 * Life stages:
 *   PUP    0–19
 *   ZETA  20–39  promoted to the ZETA role on entry
 *   ADULT 40–79  adult Zetas get promotion hints
 *   ELDER 80–100 reduced force and speed; natural death risk once age 100 is reached
 */
public final class AgeSystem {

    /**
     * At this rate a wolf needs 20 age periods to go from 0 to 20 and leave the PUP stage.
     */
    public static final int TICKS_PER_AGE_POINT = 24_000; // 1 day
    private AgeSystem() {}

    // ── Life stage enum ──────────────────────────────────────────────────────

    public enum LifeStage { PUP, ZETA, ADULT, ELDER }

    /** Returns the lifestage for the given age (pure, safe for unit tests). */
    public static LifeStage stage(int age) {
        // Each bound is an inclusive upper limit: 19 is PUP, 20 is ZETA, 40 is ADULT and 80 is
        // ELDER. Negative ages count as PUP, and any age above 79 counts as ELDER.
        if (age <= 19) return LifeStage.PUP;
        if (age <= 39) return LifeStage.ZETA;
        if (age <= 79) return LifeStage.ADULT;
        return LifeStage.ELDER;
    }

    /** Translation key for the stage label. */
    public static String stageTranslationKey(LifeStage s) {
        // Lowercases the enum name, so ADULT gives "life.wolvcraft.adult".
        return "life.wolvcraft." + s.name().toLowerCase();
    }

    // ── Per-tick entry point ─────────────────────────────────────────────────

    public static void tickWolf(PackWolfEntity wolf) {
        // Only wolves in a server level age; on the client the counter is left untouched.
        if (!(wolf.level() instanceof ServerLevel level)) return;

        int counter = wolf.getAgeTickCounter();
        // The counter is pre-incremented, so calls 1 through 23,999 only store it, and the
        // 24,000th call resets it to 0 and handles one age point.
        if (++counter < TICKS_PER_AGE_POINT) {
            wolf.setAgeTickCounter(counter);
            return;
        }
        wolf.setAgeTickCounter(0);

        int oldAge = wolf.getAgeStat();

        // At maximum age the wolf no longer ages, it may die instead
        if (oldAge >= 100) {
            // The counter has already been reset, so the death roll happens once per age period,
            // not every tick.
            tryNaturalDeath(wolf, level);
            return;
        }

        // Age grows by exactly one here, so a natural tick can cross at most one stage boundary.
        int newAge = oldAge + 1;
        wolf.setAgeStat(newAge);
        ZenratraDebug.log(
                "ai", "Age {} : {} -> {}", wolf.getWolfName(), oldAge, newAge);

        LifeStage oldStage = stage(oldAge);
        LifeStage newStage = stage(newAge);
        if (oldStage != newStage) {
            onStageChange(wolf, level, oldStage, newStage);
        }
    }

    // ── Stage transitions ────────────────────────────────────────────────────

    private static void onStageChange(PackWolfEntity wolf, ServerLevel level, LifeStage oldS, LifeStage newS) {
        // setAge can jump several stages at once. For example, going from 10 to 85 calls this with
        // PUP and ELDER, which skips this branch and applies only the ELDER one.
        if (newS == LifeStage.ZETA && oldS == LifeStage.PUP) {
            wolf.setRole(WolfRole.ZETA);
            RoleTransitionManager.assignMentorOnPromotion(wolf);
            PackGoalManager.applyGoals(wolf);
            ServerPlayer alpha = findAlpha(level, wolf.getPackId());
            if (alpha != null) {
                // The advancement fires only if a player of this pack is online in the same level.
                ZenratraTriggers.ROLE_TRANSITION.get()
                    .trigger(alpha, "PUP", "ZETA");
            }
        }
        if (newS == LifeStage.ELDER && oldS != LifeStage.ELDER) {
            // Both stats are floored at 1: a force of 3 becomes max(1, 0) = 1, and a speed of 2
            // becomes 1.
            wolf.setForce(Math.max(1, wolf.getForce() - 3));
            wolf.setSpeedStat(Math.max(1, wolf.getSpeedStat() - 2));
            wolf.markStatsDirty();
            ServerPlayer alpha = findAlpha(level, wolf.getPackId());
            if (alpha != null) {
                alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.wolf_elder",
                    Component.literal(wolf.getWolfName())));
                ZenratraTriggers.WOLF_AGE_ELDER.get().trigger(alpha);
            }
        }
        // This tests the current role rather than the old stage, so a Zeta that setAge moves down
        // from ELDER to ADULT also gets a hint.
        if (newS == LifeStage.ADULT && wolf.getRole() == WolfRole.ZETA) {
            // A hint is counted here and another one in the message branch of maybePromotionReady,
            // so one ADULT entry that sends the message adds two.
            wolf.incrementPromotionHints();
            maybePromotionReady(wolf, level);
        }
    }

    /**
     * When an adult Zeta with a mentor has enough morale, hints its promotion to the alpha.
     * After more than 5 hints, it is made an Omega instead.
     */
    private static void maybePromotionReady(PackWolfEntity wolf, ServerLevel level) {
        // Returns when the age is under 40, the morale is under 40 or no mentor is set. In that
        // case only the hint counted by the caller remains.
        if (wolf.getAgeStat() < 40 || wolf.getMorale() < 40 || wolf.getMentorUUID() == null) return;
        ServerPlayer alpha = findAlpha(level, wolf.getPackId());
        if (alpha == null) return;
        // Six or more hints turn the wolf into an Omega, clear its mentor and rebuild its goals.
        if (wolf.getPromotionHints() > 5) {
            wolf.setRole(WolfRole.OMEGA);
            wolf.setMentorUUID(null);
            PackGoalManager.applyGoals(wolf);
            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.zeta_auto_omega",
                Component.literal(wolf.getWolfName())));
        } else {
            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.zeta_promotion_ready",
                Component.literal(wolf.getWolfName())));
            wolf.incrementPromotionHints();
        }
    }

    // ── Natural death ────────────────────────────────────────────────────────

    private static void tryNaturalDeath(PackWolfEntity wolf, ServerLevel level) {
        int age = wolf.getAgeStat();
        if (age < 90) return;

        // The chance grows by 0.05 for each year past 89, so age 100 rolls against (100 - 89) *
        // 0.05 = 0.55.
        float chance = (age - 89) * 0.05f;
        if (level.getRandom().nextFloat() < chance) {
            // The damage is twice the wolf's maximum health, more than its full health.
            wolf.hurt(wolf.damageSources().generic(), wolf.getMaxHealth() * 2f);
        }
    }

    // ── Manual override (set / debug) ────────────────────────────────────────

    public static void setAge(PackWolfEntity wolf, ServerLevel level, int newAge) {
        // A request of 150 sets 100, and -5 sets 0. The tick counter also resets, so the next
        // natural point comes a full period later.
        int clamped = Math.clamp(newAge, 0, 100);
        LifeStage oldStage = stage(wolf.getAgeStat());
        wolf.setAgeStat(clamped);
        wolf.setAgeTickCounter(0);
        LifeStage newStage = stage(clamped);
        if (oldStage != newStage) {
            onStageChange(wolf, level, oldStage, newStage);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static ServerPlayer findAlpha(ServerLevel level, UUID packId) {
        if (packId == null) return null;
        // Only players in the wolf's own level are searched, and the first whose pack id matches
        // is returned.
        for (ServerPlayer p : level.players()) {
            PackPlayerData data = p.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            if (packId.equals(data.getPackId())) return p;
        }
        return null;
    }
}
