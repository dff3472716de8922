// Stand-in for the host (Minecraft 1.21.1): GoalSelector, runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Per tick: stop goals that can't continue, start usable ones by priority and flags, tick the running. */
public class GoalSelector {

    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    /**
     * Nothing here adds to this set, so it stays empty; Minecraft's GoalSelector has methods to
     * disable and re-enable flags, which Mob uses while another mob controls it.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (filter.test(wrapped.getGoal())) {
                if (wrapped.isRunning()) {
                    wrapped.stop();
                }
                availableGoals.remove(wrapped);
                lockedFlags.values().removeIf(w -> w == wrapped);
            }
        }
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void tick() {
        List<WrappedGoal> snapshot = new ArrayList<>(availableGoals);
        for (WrappedGoal wrapped : snapshot) {
            if (wrapped.isRunning() && (goalContainsAnyFlags(wrapped, disabledFlags) || !wrapped.canContinueToUse())) {
                wrapped.stop();
            }
        }
        lockedFlags.values().removeIf(w -> !w.isRunning() || !availableGoals.contains(w));

        snapshot = new ArrayList<>(availableGoals);
        // Starts are tried in priority order; Minecraft walks the goals in the order they were
        // added, so there a worse goal added first can start and then lose its flags to a better
        // one in the same tick.
        snapshot.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal wrapped : snapshot) {
            if (wrapped.isRunning() || !availableGoals.contains(wrapped)
                    || goalContainsAnyFlags(wrapped, disabledFlags)
                    || !goalCanBeReplacedForAllFlags(wrapped)
                    || !wrapped.canUse()) {
                continue;
            }
            for (Goal.Flag flag : wrapped.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != wrapped) {
                    holder.stop();
                    lockedFlags.values().removeIf(w -> w == holder);
                }
            }
            for (Goal.Flag flag : wrapped.getFlags()) {
                lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }

        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning()) {
                wrapped.tick();
            }
        }
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != goal && !holder.canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }

    private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (flags.contains(flag)) {
                return true;
            }
        }
        return false;
    }
}
