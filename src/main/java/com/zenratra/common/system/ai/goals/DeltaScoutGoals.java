/*
 * Drives a scouting wolf through a cycle of behaviour goals that all read and write one scout
 * state held by the wolf's role AI. Patrol circles the den along perimeter waypoints and hands
 * frontier targets to the role AI's scout queue. ScoutMission walks to each queued chunk, sniffs
 * around it until an observation countdown ends, then discovers it and advances the queue. A
 * threat spotted outside a mission moves the state to INVESTIGATING. Investigate then leads to
 * REPORTING or back to PATROLLING, Report delivers the threat list to the den log and the pack
 * alpha and clears it, and Rest returns the wolf to PATROLLING.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraParticles;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ScoutChunkFilter;
import com.zenratra.common.system.ScoutFrontierPicker;
import com.zenratra.common.system.ScoutNavigation;
import com.zenratra.common.system.TerritoryDiscoverySystem;
import com.zenratra.common.system.ai.DeltaScoutState;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.ai.ScoutProficiency;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;

public final class DeltaScoutGoals {

    private DeltaScoutGoals() {
    }

    /**
     * A wolf of another pack is a threat only when both pack ids are known and differ. Any other
     * entity counts only if it is an Enemy. The PackWolfEntity branch returns first, so a pack
     * wolf is never judged by the Enemy test.
     */
    private static boolean isScoutThreat(Entity e, UUID myPackId) {
        if (e instanceof PackWolfEntity pw) {
            return myPackId != null && pw.getPackId() != null && !myPackId.equals(pw.getPackId());
        }
        return e instanceof Enemy;
    }

    /**
     * Runs only while the state is PATROLLING and no scout mission is queued. It shares that state
     * with ScoutMission, which needs a queued mission.
     */
    public static class Patrol extends Goal {
        private final PackWolfEntity wolf;
        /**
         * Stays empty until start fills it. tick does nothing while it is empty.
         */
        private BlockPos[] waypoints = new BlockPos[0];
        private int idx;
        private BlockPos lastPos;
        /**
         * Starts at 0, so the first tick after construction looks for a frontier at once, because
         * --0 gives -1, which is <= 0.
         */
        private int autoScoutCooldown;

        public Patrol(PackWolfEntity wolf) {
            this.wolf = wolf;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() { return wolf.getRoleAi().getScoutState() == DeltaScoutState.PATROLLING
                && !wolf.getRoleAi().hasScoutMission(); }

        @Override
        public void start() {
            TerritoryEntry entry = RoleAiHelper.getTerritory((ServerLevel) wolf.level(), wolf.getPackId());
            // Loops 24 blocks outside the territory edge. For example, a territory radius of 40
            // gives a loop radius of 64. With no territory entry the radius is a fixed 72.
            double r = entry != null ? entry.radius() + 24 : 72;
            // Eight waypoints are placed around the den, or around the wolf's own position when it
            // has no den.
            waypoints = RoleAiHelper.perimeterWaypoints(wolf.getDenPos() != null ? wolf.getDenPos() : wolf.blockPosition(), r, 8);
            idx = 0;
            lastPos = wolf.blockPosition();
        }

        @Override
        public void tick() {
            if (waypoints.length == 0) return;
            // Checks for a frontier at most once every 80 ticks. When one is found, the tick ends
            // right after it is queued, so the wolf neither moves toward a waypoint nor scans that
            // tick.
            if (--autoScoutCooldown <= 0 && wolf.level() instanceof ServerLevel sl && wolf.getPackId() != null) {
                autoScoutCooldown = 80;
                BlockPos frontier = ScoutFrontierPicker.nearestFrontierTarget(sl, wolf.getPackId(), wolf.blockPosition());
                if (frontier != null) {
                    wolf.getRoleAi().enqueueScoutTarget(frontier);
                    return;
                }
            }
            // The modulo wraps idx around the ring, so idx just keeps growing as waypoints are
            // reached.
            BlockPos wp = waypoints[idx % waypoints.length];
            wolf.getNavigation().moveTo(wp.getX() + 0.5, wp.getY(), wp.getZ() + 0.5, 1.1);
            // The wolf counts as having reached a waypoint within 2 blocks (squared distance 4)
            // and moves on to the next.
            if (wolf.distanceToSqr(wp.getX() + 0.5, wp.getY(), wp.getZ() + 0.5) < 4) idx++;
            BlockPos cur = wolf.blockPosition();
            // Whole block positions are compared and the result truncated. A diagonal step of
            // (1,0,1) adds (int)1.41 = 1, and standing still adds 0.
            wolf.getMemory().addPatrolDistance((int) Math.sqrt(cur.distSqr(lastPos)));
            lastPos = cur;
            scanPatrolEntities();
            if (wolf.level() instanceof ServerLevel level) {
                TerritoryDiscoverySystem.tryScoutDiscover(level, wolf);
            }
        }

        /**
         * Looks at all living entities within 16 blocks. Every prey animal is logged at the den,
         * even after a threat has been seen. The scan stops at the first threat, so one scan
         * starts at most one investigation.
         */
        private void scanPatrolEntities() {
            if (!(wolf.level() instanceof ServerLevel level)) return;
            // Only scans while PATROLLING. Once a threat switches the state to INVESTIGATING,
            // further calls do nothing.
            if (wolf.getRoleAi().getScoutState() != DeltaScoutState.PATROLLING) return;
            UUID myPack = wolf.getPackId();
            for (Entity e : level.getEntitiesOfClass(Entity.class, wolf.getBoundingBox().inflate(16),
                Entity::isAlive)) {
                if (RoleAiHelper.isVanillaPrey(e) && wolf.getDenPos() != null) {
                    DenBlockEntity den = RoleAiHelper.findDen(level, myPack);
                    if (den != null) den.addPreyLocation(e.blockPosition());
                }
                if (e instanceof PackWolfEntity pw && myPack != null && myPack.equals(pw.getPackId())) continue;
                if (!isScoutThreat(e, myPack)) continue;
                // Sets the place to investigate, adds a report line, switches the state and
                // records the intruder in the territory data. The return then ends the scan.
                wolf.getRoleAi().setInvestigationTarget(e.blockPosition());
                wolf.getRoleAi().getDiscoveredThreats().add(
                    Component.translatable("message.wolvcraft.delta_report_hostile", e.getDisplayName()));
                wolf.getRoleAi().setScoutState(DeltaScoutState.INVESTIGATING, wolf.getWolfName());
                PackTerritoryData.get(level).recordIntruder(wolf.getPackId(), e, e.blockPosition(), level.getGameTime());
                return;
            }
        }
    }

    /** Travels to an assigned map chunk, then sniffs around it before discovering it and moving to the next target. */
    public static class ScoutMission extends Goal {
        /**
         * Travel speed used when pathing toward target chunks. Sniffing inside a chunk uses the
         * slower SNIFF_SPEED.
         */
        private static final double SCOUT_SPEED = 1.25;
        private static final double SNIFF_SPEED = 0.65;
        private static final int REPATH_INTERVAL = 40;
        /**
         * Once a single target has taken more than this many travel ticks, the chunk is discovered
         * from afar and counted as completed.
         */
        private static final int REMOTE_DISCOVER_TICKS = 2400;
        /**
         * Only the wrap of sniffsCompleted uses this. Observation ends on the role AI countdown,
         * not on a number of sniffs.
         */
        private static final int SNIFFS_PER_CHUNK = 4;
        /**
         * Ticks spent at a sniff spot before a new spot is picked.
         */
        private static final int SNIFF_POSE_TICKS = 28;

        private final PackWolfEntity wolf;
        private BlockPos lastPos;
        private int repathCooldown;
        /**
         * MIN_VALUE means no target has been seen yet. The first target tick therefore always
         * counts as new and resets the repath cooldown.
         */
        private int activeTargetCx = Integer.MIN_VALUE;
        private int activeTargetCz = Integer.MIN_VALUE;
        @Nullable
        private BlockPos sniffTarget;
        private int sniffTicks;
        private int sniffsCompleted;
        /**
         * Chunk under observation. It holds MIN_VALUE when unset, and tickObserve then falls back
         * to the chunk of the observe center stored in the role AI.
         */
        private int observeChunkCx = Integer.MIN_VALUE;
        private int observeChunkCz = Integer.MIN_VALUE;

        public ScoutMission(PackWolfEntity wolf) {
            this.wolf = wolf;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // All five conditions must hold. Because canContinueToUse repeats them, the goal stops
            // as soon as the queue empties, the state leaves PATROLLING, or the wolf loses its
            // pack, den or DELTA role.
            return wolf.getRole() == WolfRole.DELTA
                && wolf.getRoleAi().getScoutState() == DeltaScoutState.PATROLLING
                && wolf.getRoleAi().hasScoutMission()
                && wolf.getPackId() != null
                && wolf.getDenPos() != null;
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        /**
         * Clears the sitting pose so an interrupted sniff does not leave the wolf sitting.
         */
        @Override
        public void stop() {
            resetSniffPose();
            sniffTarget = null;
        }

        @Override
        public void start() {
            lastPos = wolf.blockPosition();
            repathCooldown = 0;
            // Resetting the seen target makes the first tick treat the target as new. That tick
            // sets the cooldown to 0 and repaths again, overriding the REPATH_INTERVAL set below.
            activeTargetCx = Integer.MIN_VALUE;
            activeTargetCz = Integer.MIN_VALUE;
            if (wolf.level() instanceof ServerLevel level) {
                BlockPos target = wolf.getRoleAi().getActiveScoutTarget();
                if (target != null) {
                    // An arithmetic shift by 4 floors a block coordinate to its chunk, e.g. x =
                    // -17 gives chunk -2 and x = 31 gives chunk 1.
                    BlockPos finalNav = ScoutNavigation.chunkSurfaceTarget(
                        level, target.getX() >> 4, target.getZ() >> 4);
                    // Paths toward an intermediate hop between the wolf and the chunk's surface
                    // point, not straight to the final point.
                    BlockPos nav = ScoutNavigation.hopTarget(level, wolf.blockPosition(), finalNav);
                    wolf.getNavigation().moveTo(nav.getX() + 0.5, nav.getY(), nav.getZ() + 0.5, SCOUT_SPEED);
                    repathCooldown = REPATH_INTERVAL;
                }
            }
        }

        @Override
        public void tick() {
            if (!(wolf.level() instanceof ServerLevel level)) return;
            TerritoryDiscoverySystem.tryScoutDiscover(level, wolf);

            // A pending observation comes before travel. While an observe center is set, the code
            // skips target handling and the tick only observes, tracks distance and scans.
            BlockPos observeCenter = wolf.getRoleAi().getScoutObserveChunkCenter();
            if (observeCenter != null) {
                tickObserve(level, observeCenter);
                trackPatrolDistance();
                scanEntities(level);
                return;
            }

            BlockPos target = wolf.getRoleAi().getActiveScoutTarget();
            if (target == null) {
                return;
            }

            int targetCx = target.getX() >> 4;
            int targetCz = target.getZ() >> 4;
            if (targetCx != activeTargetCx || targetCz != activeTargetCz) {
                activeTargetCx = targetCx;
                activeTargetCz = targetCz;
                repathCooldown = 0;
            }
            // Unscoutable chunks are dropped from the queue without travel or discovery.
            if (!ScoutChunkFilter.isScoutable(level, targetCx, targetCz)) {
                wolf.getRoleAi().advanceScoutQueue();
                return;
            }

            wolf.getRoleAi().tickScoutTravel(targetCx, targetCz);
            BlockPos finalNav = ScoutNavigation.chunkSurfaceTarget(level, targetCx, targetCz);
            BlockPos nav = ScoutNavigation.hopTarget(level, wolf.blockPosition(), finalNav);

            int wolfCx = wolf.blockPosition().getX() >> 4;
            int wolfCz = wolf.blockPosition().getZ() >> 4;
            boolean inChunk = wolfCx == targetCx && wolfCz == targetCz;
            // nearChunk covers the 3x3 chunks around the target, including the target chunk
            // itself.
            boolean nearChunk = Math.abs(wolfCx - targetCx) <= 1 && Math.abs(wolfCz - targetCz) <= 1;
            double distSq = wolf.distanceToSqr(finalNav.getX() + 0.5, finalNav.getY(), finalNav.getZ() + 0.5);

            // Arrival means standing in the target chunk, or being in a neighbouring chunk after
            // more than 50 travel ticks. The observation length comes from how many chunks this
            // wolf has already completed.
            if (inChunk || (wolf.getRoleAi().getScoutTravelTicks() > 50 && nearChunk)) {
                int ticks = ScoutProficiency.observeTicksRequired(wolf.getMemory().getScoutChunksCompleted());
                wolf.getRoleAi().setScoutObserveChunkCenter(finalNav);
                wolf.getRoleAi().setScoutObserveTicksRemaining(ticks);
                beginChunkObservation(finalNav);
            } else {
                // Repaths every REPATH_INTERVAL (40) ticks while travelling, or on the next tick
                // after the cooldown has been forced to 0.
                if (--repathCooldown <= 0) {
                    repathCooldown = REPATH_INTERVAL;
                    wolf.getNavigation().moveTo(nav.getX() + 0.5, nav.getY(), nav.getZ() + 0.5, SCOUT_SPEED);
                }
                // Beyond 2400 travel ticks, the chunk is discovered and counted without the wolf
                // ever arriving.
                if (wolf.getRoleAi().getScoutTravelTicks() > REMOTE_DISCOVER_TICKS) {
                    TerritoryDiscoverySystem.discoverChunkAt(level, wolf, targetCx, targetCz);
                    wolf.getMemory().incrementScoutChunksCompleted();
                    wolf.getRoleAi().advanceScoutQueue();
                } else if (wolf.getRoleAi().getScoutTravelTicks() > 600
                    && wolf.getNavigation().isDone()
                    && distSq > 32 * 32) {
                    // After 600 travel ticks, if the path has finished but the wolf is still more
                    // than 32 blocks from the surface point, the cooldown is set to 0. The next
                    // tick then repaths at once (--0 = -1).
                    repathCooldown = 0;
                }
            }

            trackPatrolDistance();
            scanEntities(level);
        }

        private void beginChunkObservation(BlockPos chunkCenter) {
            observeChunkCx = chunkCenter.getX() >> 4;
            observeChunkCz = chunkCenter.getZ() >> 4;
            sniffTarget = null;
            sniffTicks = 0;
            sniffsCompleted = 0;
            resetSniffPose();
        }

        /**
         * Counts the role AI's observe ticks down by one per tick and finishes on the tick that
         * reads 0. A countdown set to 100 therefore takes 101 ticks.
         */
        private void tickObserve(ServerLevel level, BlockPos observeCenter) {
            int remaining = wolf.getRoleAi().getScoutObserveTicksRemaining();
            if (remaining <= 0) {
                finishObserve(level, observeCenter);
                return;
            }
            wolf.getRoleAi().setScoutObserveTicksRemaining(remaining - 1);

            // Uses the chunk recorded by beginChunkObservation. It falls back to the observe
            // center's chunk when this goal instance never began the observation.
            int cx = observeChunkCx != Integer.MIN_VALUE ? observeChunkCx : observeCenter.getX() >> 4;
            int cz = observeChunkCz != Integer.MIN_VALUE ? observeChunkCz : observeCenter.getZ() >> 4;
            // Picks a random surface spot in the chunk whenever there is no current sniff target,
            // then starts walking there at sniff speed.
            if (sniffTarget == null) {
                sniffTarget = ScoutNavigation.randomSurfaceInChunk(level, cx, cz, wolf.getRandom());
                sniffTicks = 0;
                resetSniffPose();
                wolf.getNavigation().moveTo(sniffTarget.getX() + 0.5, sniffTarget.getY(),
                    sniffTarget.getZ() + 0.5, SNIFF_SPEED);
            }

            double sniffDistSq = wolf.distanceToSqr(sniffTarget.getX() + 0.5, sniffTarget.getY(), sniffTarget.getZ() + 0.5);
            // The wolf is at the spot within about 2.45 blocks (squared distance 6). Farther away
            // it stands up and keeps walking.
            if (sniffDistSq > 6.0) {
                resetSniffPose();
                // Shares repathCooldown with travel but uses a 20-tick interval while sniffing.
                if (--repathCooldown <= 0) {
                    repathCooldown = 20;
                    wolf.getNavigation().moveTo(sniffTarget.getX() + 0.5, sniffTarget.getY(),
                        sniffTarget.getZ() + 0.5, SNIFF_SPEED);
                }
            } else {
                wolf.getNavigation().stop();
                sniffTicks++;
                // Sits for 12 ticks out of every 20 at the spot, which gives a repeated sit-up
                // motion while sniffing.
                wolf.setInSittingPose(sniffTicks % 20 < 12);
                wolf.getLookControl().setLookAt(
                    sniffTarget.getX() + 0.5, sniffTarget.getY() + 0.5, sniffTarget.getZ() + 0.5,
                    20, 20);
                // Two particles are spawned every 8th tick at the spot.
                if (sniffTicks % 8 == 0) {
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        wolf.getX(), wolf.getY() + 0.35, wolf.getZ(),
                        2, 0.25, 0.1, 0.25, 0.01);
                }
                // After 28 ticks at one spot, the target is cleared so the next tick picks a new
                // random spot.
                if (sniffTicks >= SNIFF_POSE_TICKS) {
                    sniffsCompleted++;
                    sniffTarget = null;
                    sniffTicks = 0;
                    resetSniffPose();
                    if (sniffsCompleted >= SNIFFS_PER_CHUNK) {
                        sniffsCompleted = 0;
                    }
                }
            }

            // Tests the value read before the decrement, so this particle appears whenever that
            // countdown value is a multiple of 40.
            if (remaining % 40 == 0) {
                level.sendParticles(ZenratraParticles.DEN_ACTIVE.get(),
                    wolf.getX(), wolf.getY() + 0.2, wolf.getZ(), 1, 0.2, 0.05, 0.2, 0.01);
            }
        }

        /**
         * Discovers the chunk of the observe center, not the wolf's current chunk, adds to the
         * completed count that later observation lengths depend on, and advances the queue.
         */
        private void finishObserve(ServerLevel level, BlockPos observeCenter) {
            resetSniffPose();
            sniffTarget = null;
            observeChunkCx = Integer.MIN_VALUE;
            observeChunkCz = Integer.MIN_VALUE;
            TerritoryDiscoverySystem.discoverChunkAt(level, wolf,
                observeCenter.getX() >> 4, observeCenter.getZ() >> 4);
            wolf.getMemory().incrementScoutChunksCompleted();
            wolf.getRoleAi().advanceScoutQueue();
        }

        private void resetSniffPose() {
            wolf.setInSittingPose(false);
        }

        private void trackPatrolDistance() {
            BlockPos cur = wolf.blockPosition();
            wolf.getMemory().addPatrolDistance((int) Math.sqrt(cur.distSqr(lastPos)));
            lastPos = cur;
        }

        /**
         * Same scan as Patrol's, with one difference: during a map mission, threats are only noted
         * and the state is left alone, so the mission keeps running. Without a mission, the first
         * threat starts an investigation and ends the scan.
         */
        private void scanEntities(ServerLevel level) {
            if (wolf.getRoleAi().getScoutState() != DeltaScoutState.PATROLLING) return;
            UUID myPack = wolf.getPackId();
            boolean onMapMission = wolf.getRoleAi().hasScoutMission();
            for (Entity e : level.getEntitiesOfClass(Entity.class, wolf.getBoundingBox().inflate(16),
                Entity::isAlive)) {
                if (RoleAiHelper.isVanillaPrey(e) && wolf.getDenPos() != null) {
                    DenBlockEntity den = RoleAiHelper.findDen(level, myPack);
                    if (den != null) den.addPreyLocation(e.blockPosition());
                }
                if (e instanceof PackWolfEntity pw && myPack != null && myPack.equals(pw.getPackId())) continue;
                if (!isScoutThreat(e, myPack)) continue;
                if (onMapMission) {
                    noteThreat(e);
                } else {
                    wolf.getRoleAi().setInvestigationTarget(e.blockPosition());
                    wolf.getRoleAi().getDiscoveredThreats().add(
                        Component.translatable("message.wolvcraft.delta_report_hostile", e.getDisplayName()));
                    wolf.getRoleAi().setScoutState(DeltaScoutState.INVESTIGATING, wolf.getWolfName());
                    PackTerritoryData.get(level).recordIntruder(wolf.getPackId(), e, e.blockPosition(), level.getGameTime());
                    return;
                }
            }
        }

        /**
         * Removes duplicates by rendered text, so two entities with the same display name give one
         * report line.
         */
        private void noteThreat(Entity e) {
            var line = Component.translatable("message.wolvcraft.delta_report_hostile", e.getDisplayName());
            if (wolf.getRoleAi().getDiscoveredThreats().stream()
                .noneMatch(c -> c.getString().equals(line.getString()))) {
                wolf.getRoleAi().getDiscoveredThreats().add(line);
            }
        }
    }

    /**
     * Runs while INVESTIGATING. It approaches the investigation target and, from the outcome,
     * moves the state to REPORTING or back to PATROLLING.
     */
    public static class Investigate extends Goal {
        private final PackWolfEntity wolf;
        private int observeTicks;

        public Investigate(PackWolfEntity wolf) {
            this.wolf = wolf;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() { return wolf.getRoleAi().getScoutState() == DeltaScoutState.INVESTIGATING; }

        @Override
        public void start() { observeTicks = 0; }

        @Override
        public void tick() {
            // If no investigation target is set, the goal goes straight back to PATROLLING.
            BlockPos t = wolf.getRoleAi().getInvestigationTarget();
            if (t == null) {
                wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
                return;
            }
            observeTicks++;
            // A hard cap of MAX_INVESTIGATE_TICKS (600) drops the target and returns to patrol,
            // whatever the distance.
            if (observeTicks > MAX_INVESTIGATE_TICKS) {
                wolf.getRoleAi().setInvestigationTarget(null);
                wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
                return;
            }
            wolf.getNavigation().moveTo(t.getX() + 0.5, t.getY(), t.getZ() + 0.5, 0.9);
            // Within 8 blocks (squared 64) the wolf keeps watching and only reports once more than
            // 200 ticks have passed in total.
            if (wolf.distanceToSqr(t.getX() + 0.5, t.getY(), t.getZ() + 0.5) < 64) {
                if (observeTicks > 200) {
                    wolf.getRoleAi().setScoutState(DeltaScoutState.REPORTING, wolf.getWolfName());
                }
            } else if (observeTicks > 120 && wolf.getNavigation().isDone()) {
                wolf.getRoleAi().setInvestigationTarget(null);
                wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
            }
        }

        private static final int MAX_INVESTIGATE_TICKS = 600;
    }

    /**
     * Runs while REPORTING. It walks back to the den, delivers the report once and then leaves
     * REPORTING.
     */
    public static class Report extends Goal {
        private final PackWolfEntity wolf;
        private int reportTicks;

        public Report(PackWolfEntity wolf) {
            this.wolf = wolf;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() { return wolf.getRoleAi().getScoutState() == DeltaScoutState.REPORTING; }

        @Override
        public void start() { reportTicks = 0; }

        @Override
        public void tick() {
            reportTicks++;
            BlockPos den = wolf.getDenPos();
            // With no den, or after more than 800 ticks on the way, the report is delivered where
            // the wolf stands. The wolf then goes back to PATROLLING instead of RESTING.
            if (den == null || reportTicks > 800) {
                deliverReport();
                wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
                return;
            }
            wolf.getNavigation().moveTo(den.getX() + 0.5, den.getY(), den.getZ() + 0.5, 1.0);
            // Reaching within 6 blocks of the den (squared 36) delivers the report and switches to
            // RESTING.
            if (wolf.distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5) < 36) {
                deliverReport();
                wolf.getRoleAi().setScoutState(DeltaScoutState.RESTING, wolf.getWolfName());
            }
        }

        private void deliverReport() {
            if (!(wolf.level() instanceof ServerLevel level)) return;
            long now = level.getGameTime();
            // Chat is limited to once per 1200 ticks, counted from the last report that reached
            // chat. A report held back does not restart that window, while the den log below is
            // written each time.
            boolean chat = now - wolf.getRoleAi().getLastReportTime() >= 1200;
            if (chat) wolf.getRoleAi().setLastReportTime(now);
            DenBlockEntity den = RoleAiHelper.findDen(level, wolf.getPackId());
            if (den != null) {
                // The den log gets the rendered clear message or a threat count such as "3
                // threat(s)", not the threat lines themselves.
                String summary = wolf.getRoleAi().getDiscoveredThreats().isEmpty()
                    ? ZenratraI18n.chat("message.wolvcraft.delta_report_clear", Component.literal(wolf.getWolfName())).getString()
                    : wolf.getRoleAi().getDiscoveredThreats().size() + " threat(s)";
                den.getTerritoryLog().add(now, TerritoryLogEventType.SCOUT_REPORT, wolf.getWolfName() + ": " + summary);
            }
            ServerPlayer alpha = RoleAiHelper.findAlpha(level, wolf.getPackId());
            // Chat needs an alpha found for the pack and an open 1200-tick window. The advancement
            // trigger and the reputation gain only fire when there are threats to send.
            if (alpha != null && chat) {
                alpha.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.delta_report_header", Component.literal(wolf.getWolfName())));
                if (wolf.getRoleAi().getDiscoveredThreats().isEmpty()) {
                    alpha.sendSystemMessage(ZenratraI18n.chat(
                        "message.wolvcraft.delta_report_clear", Component.literal(wolf.getWolfName())));
                } else {
                    for (var line : wolf.getRoleAi().getDiscoveredThreats()) {
                        alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.delta_report_bullet", line));
                    }
                    ZenratraTriggers.DELTA_REPORT.get().trigger(alpha);
                    PackReputationSystem.onScoutReport(wolf);
                }
            }
            // The list is cleared even when chat was held back, so those threats remain only as a
            // count in the den log.
            wolf.getRoleAi().getDiscoveredThreats().clear();
        }
    }

    /**
     * Runs while RESTING and counts rest ticks kept on the role AI until it switches back to
     * PATROLLING. It sets no control flags.
     */
    public static class Rest extends Goal {
        private final PackWolfEntity wolf;

        public Rest(PackWolfEntity wolf) { this.wolf = wolf; }

        @Override
        public boolean canUse() { return wolf.getRoleAi().getScoutState() == DeltaScoutState.RESTING; }

        @Override
        public void tick() {
            wolf.getRoleAi().setScoutRestTicks(wolf.getRoleAi().getScoutRestTicks() + 1);
            // The limit is rolled again each tick as 600 to 999. Leaving rest can happen from tick
            // 601, when the roll is 0, and is certain by tick 1000, which exceeds every roll.
            if (wolf.getRoleAi().getScoutRestTicks() > 600 + wolf.getRandom().nextInt(400)) {
                wolf.getRoleAi().setScoutRestTicks(0);
                wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
            }
        }
    }
}
