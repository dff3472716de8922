// Stand-in for the host (Minecraft 1.21.1): Goal, one behaviour a mob's GoalSelector may run.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal should start now. */
    public abstract boolean canUse();

    /** Whether the running goal should keep running. */
    public boolean canContinueToUse() {
        return canUse();
    }

    /** Whether a goal of better (lower) priority may take its flags. */
    public boolean isInterruptable() {
        return true;
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
