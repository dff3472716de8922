// Stand-in for the host (Minecraft 1.21.1): MobEffectInstance, an active effect with duration and amplifier.
package net.minecraft.world.effect;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {

    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private int elapsed;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /** Merges a stronger or longer instance of the same effect; true when something changed. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // Unlike Minecraft, a weaker but longer instance is not kept as a hidden effect to resume
        // later.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isLonger(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient && (changed || !other.ambient)) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private static boolean isLonger(int a, int b) {
        if (a == INFINITE_DURATION) {
            return b != INFINITE_DURATION;
        }
        return b != INFINITE_DURATION && a > b;
    }

    /** One tick on the entity: applies the effect when due and counts down. False when it has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration == 0) {
            return false;
        }
        // Infinite instances count their own elapsed ticks here; Minecraft passes the entity's
        // tickCount instead.
        int clock = isInfiniteDuration() ? ++elapsed : duration;
        if (effect.value().shouldApplyEffectTickThisTick(clock, amplifier)
                && !effect.value().applyEffectTick(entity, amplifier)) {
            return false;
        }
        if (!isInfiniteDuration()) {
            duration--;
        }
        return duration != 0;
    }

    public String getDescriptionId() {
        return effect.value().getDescriptionId();
    }

    /** Host-side: saves the instance (effect id, duration, amplifier, flags). */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        tag.putString("id", id == null ? "" : id.toString());
        tag.putInt("duration", duration);
        tag.putInt("amplifier", amplifier);
        tag.putBoolean("ambient", ambient);
        tag.putBoolean("show_particles", visible);
        tag.putBoolean("show_icon", showIcon);
        return tag;
    }

    /** Host-side: reads what {@link #save()} wrote; null for an unknown effect. */
    public static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null) {
            return null;
        }
        Optional<Holder.Reference<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.getHolder(id);
        return holder.map(h -> new MobEffectInstance(h, tag.getInt("duration"), tag.getInt("amplifier"),
                tag.getBoolean("ambient"), tag.getBoolean("show_particles"), tag.getBoolean("show_icon")))
                .orElse(null);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        // Longest duration first here; Minecraft orders by ambient, infinite duration, duration
        // and colour instead.
        return Integer.compare(other.duration, duration);
    }

    @Override
    public String toString() {
        return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}
