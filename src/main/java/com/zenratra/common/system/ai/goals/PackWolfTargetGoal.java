/*
 * Chooses what a pack wolf should attack and stores the choice as both the mob target and the role
 * AI's combat target. It also sets combat state ALERT, one of the states the melee goal starts on.
 * In self-defense mode only the mob that last hurt the wolf is considered. Otherwise every valid
 * living entity within follow range is scored, and the lowest score wins. isValidTarget filters
 * both paths, and targetPriority only orders what passed it.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.system.IntrusionDetectionSystem;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.combat.WolvCraftCombatState;
import com.zenratra.common.territory.ThreatLevel;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Priority targeting: recent attackers first, then mobs that hurt packmates, then monsters under high threat.
 */
public class PackWolfTargetGoal extends TargetGoal {

    private final PackWolfEntity wolf;
    private final boolean selfDefenseOnly;
    private final boolean includePlayersIfAttacker;

    public PackWolfTargetGoal(PackWolfEntity wolf, boolean selfDefenseOnly, boolean includePlayersIfAttacker) {
        // The TargetGoal arguments require the target to be visible but not reachable.
        super(wolf, true, false);
        this.wolf = wolf;
        this.selfDefenseOnly = selfDefenseOnly;
        this.includePlayersIfAttacker = includePlayersIfAttacker;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (selfDefenseOnly) {
            LivingEntity last = wolf.getLastHurtByMob();
            if (last != null && last.isAlive() && isValidTarget(last)) {
                wolf.setTarget(last);
                wolf.getRoleAi().setCombatTarget(last);
                wolf.getRoleAi().setCombatState(
                        WolvCraftCombatState.ALERT);
                return true;
            }
            return false;
        }
        LivingEntity best = findBestTarget();
        if (best != null) {
            wolf.setTarget(best);
            wolf.getRoleAi().setCombatTarget(best);
            wolf.getRoleAi().setCombatState(
                    WolvCraftCombatState.ALERT);
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        super.stop();
    }

    private LivingEntity findBestTarget() {
        if (!(wolf.level() instanceof ServerLevel level)) {
            return null;
        }
        UUID packId = wolf.getPackId();
        // The box grows by the follow range on every side, so the search area is a cube around the
        // wolf, not a sphere.
        double range = wolf.getAttributeValue(Attributes.FOLLOW_RANGE);
        AABB box = wolf.getBoundingBox().inflate(range);
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, box, this::isValidTarget);
        if (candidates.isEmpty()) {
            return null;
        }
        ServerPlayer alpha = RoleAiHelper.findAlpha(level, packId);
        UUID alphaId = alpha != null ? alpha.getUUID() : null;

        // Lower scores win, so a recently attacking player (0) beats a mob hurt by a packmate (1),
        // which beats a monster under elevated threat (2); everything else scores 5.
        return candidates.stream()
                .min(Comparator.comparingInt(e -> targetPriority(e, alphaId, packId, level)))
                .orElse(null);
    }

    private int targetPriority(LivingEntity e, UUID alphaId, UUID packId, ServerLevel level) {
        // The pack's alpha player is scored 1000 before the recent-attacker test, so it ranks
        // below every other valid candidate even after attacking.
        if (alphaId != null && e.getUUID().equals(alphaId)) {
            return 1000;
        }
        if (e instanceof Player p && IntrusionDetectionSystem.isRecentAttacker(p.getUUID())) {
            return 0;
        }
        if (e instanceof PackWolfEntity pw && packId != null && packId.equals(pw.getPackId())) {
            return 1000;
        }
        if (e instanceof Mob mob && mob.getLastHurtByMob() instanceof PackWolfEntity attackerWolf
                && packId != null && packId.equals(attackerWolf.getPackId())) {
            return 1;
        }
        // The threat level is looked up for each candidate; MEDIUM or any later ThreatLevel
        // constant counts as elevated.
        ThreatLevel tl = RoleAiHelper.getThreatLevel(level, packId);
        if (tl.ordinal() >= ThreatLevel.MEDIUM.ordinal() && e instanceof Monster) {
            return 2;
        }
        return 5;
    }

    private boolean isValidTarget(LivingEntity entity) {
        if (entity == wolf || !entity.isAlive()) {
            return false;
        }
        if (entity instanceof PackWolfEntity pw) {
            // Wolves of another pack are valid, and so is any pack wolf when this wolf has no
            // pack; packmates never are.
            return wolf.getPackId() == null || !wolf.getPackId().equals(pw.getPackId());
        }
        // An entity that is both passive-neutral and a monster falls through to the later checks.
        if (RoleAiHelper.isPassiveNeutral(entity) && !(entity instanceof Monster)) {
            return false;
        }
        if (entity instanceof Player player) {
            if (!includePlayersIfAttacker) {
                return false;
            }
            // Players count only when the goal was built with includePlayersIfAttacker, and
            // RoleAiHelper then decides.
            return RoleAiHelper.shouldTargetPlayer(player, wolf);
        }
        // Anything left must be a monster or be listed by the intrusion system as a recent
        // attacker.
        return entity instanceof Monster
                || IntrusionDetectionSystem.isRecentAttacker(entity.getUUID());
    }
}
