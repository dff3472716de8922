// Stand-in for the host (Minecraft 1.21.1): AgeableMob, a mob with an age (negative = baby, growing toward 0).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {

    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        boolean wasBaby = this.age < 0;
        this.age = age;
        if (wasBaby != (age < 0)) {
            refreshDimensions();
        }
    }

    @Override
    public boolean isBaby() {
        return getAge() < 0;
    }

    /** Age moves one step toward 0 each tick (babies grow up, adults' breeding cooldown runs out). */
    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive()) {
            if (age < 0) {
                setAge(age + 1);
            } else if (age > 0) {
                setAge(age - 1);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", getAge());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
    }
}
