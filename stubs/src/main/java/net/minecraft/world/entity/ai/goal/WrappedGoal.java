// Stand-in for the host (Minecraft 1.21.1): WrappedGoal, a goal with its priority and running state in a selector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {

    private final Goal goal;
    private final int priority;
    private boolean isRunning;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** True when this running goal may give way to the other (it has a lower priority number). */
    public boolean canBeReplacedBy(WrappedGoal other) {
        return isInterruptable() && other.getPriority() < getPriority();
    }

    @Override
    public boolean canUse() {
        return goal.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return goal.canContinueToUse();
    }

    @Override
    public boolean isInterruptable() {
        return goal.isInterruptable();
    }

    @Override
    public void start() {
        if (!isRunning) {
            isRunning = true;
            goal.start();
        }
    }

    @Override
    public void stop() {
        if (isRunning) {
            isRunning = false;
            goal.stop();
        }
    }

    @Override
    public void tick() {
        goal.tick();
    }

    /**
     * Unlike Minecraft's WrappedGoal, which also overrides setFlags to pass the flags on to the
     * wrapped goal, this stub leaves setFlags inherited, so flags set on the wrapper are never
     * read here.
     */
    @Override
    public EnumSet<Flag> getFlags() {
        return goal.getFlags();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof WrappedGoal wrapped && goal.equals(wrapped.goal);
    }

    @Override
    public int hashCode() {
        return goal.hashCode();
    }

    @Override
    public String toString() {
        return "[" + priority + "] " + goal;
    }
}
