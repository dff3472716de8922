// Stand-in for the host (Minecraft 1.21.1): DamageSource, one damage: its type and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {

    private final Holder<DamageType> type;
    private final Entity causingEntity;

    /**
     * The direct entity is dropped here, while Minecraft's DamageSource keeps it for
     * getDirectEntity().
     */
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageType type() {
        return type.value();
    }

    public boolean is(Holder<DamageType> other) {
        return type == other || type.value() == other.value();
    }

    /** The entity responsible (the attacker), or null. */
    public Entity getEntity() {
        return causingEntity;
    }

    public String getMsgId() {
        return type().msgId();
    }

    /** Host-side: kills that ignore invulnerability (/kill, the void). */
    public boolean bypassesInvulnerability() {
        // Two fixed types here; Minecraft checks the bypasses_invulnerability damage type tag.
        return is(DamageTypes.GENERIC_KILL) || is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String key = "death.attack." + getMsgId();
        if (causingEntity != null) {
            return Component.translatable(key, victim.getDisplayName(), causingEntity.getDisplayName());
        }
        return Component.translatable(key, victim.getDisplayName());
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
