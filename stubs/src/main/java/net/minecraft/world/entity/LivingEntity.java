// Stand-in for the host (Minecraft 1.21.1): LivingEntity, an entity with health, effects, attributes and hands.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Keeps health in synched data, clamped to the max-health attribute, and on each server tick
 * counts down invulnerability, ticks effects, handles death and then runs aiStep; hurt posts the
 * incoming-damage event and calls die at zero health, and die posts the death event. Unlike
 * Minecraft: isInvulnerableTo always gives false; armor takes 4% per point up to 20 points,
 * ignoring toughness and the size of the hit, and is skipped only for damage that bypasses
 * invulnerability; getScale ignores the scale attribute; setLastHurtMob records nothing; and hand
 * items get set only from saved data.
 */
public abstract class LivingEntity extends Entity {

    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    /** How long lastHurtByMob is remembered, in ticks. */
    private static final int LAST_HURT_MEMORY = 100;

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected boolean dead;
    protected float lastHurt;
    public int invulnerableTime;
    public int hurtTime;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type, this));
        setHealth(getMaxHealth());
    }

    /** Attributes every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) {
            return;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > LAST_HURT_MEMORY)) {
            lastHurtByMob = null;
        }
        if (getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
        tickEffects();
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        applyGravity();
        aiStep();
    }

    /** The entity's own behaviour each tick (AI for mobs). */
    public void aiStep() {
    }

    /** Ticks while health is 0 without a completed death (health set directly, death event cancelled). */
    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    private void tickEffects() {
        if (activeEffects.isEmpty()) {
            return;
        }
        for (Holder<MobEffect> effect : List.copyOf(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this)) {
                activeEffects.remove(effect);
            }
        }
    }

    // ---- health and damage ----

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.clamp(health, 0.0F, getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float health = getHealth();
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /** Fires LivingIncomingDamageEvent, then deals its amount less armor (half-second invulnerability). */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) {
            return false;
        }
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) {
            return false;
        }
        amount = event.getAmount();
        if (amount <= 0.0F) {
            return false;
        }
        float dealt;
        if (invulnerableTime > 10 && !source.bypassesInvulnerability()) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        actuallyHurt(source, dealt);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        float reduced = source.bypassesInvulnerability() ? amount : getDamageAfterArmorAbsorb(amount);
        setHealth(getHealth() - reduced);
    }

    /** Each armor point takes 4% off the damage, at most 80%. */
    protected float getDamageAfterArmorAbsorb(float amount) {
        double armor = Math.min(20.0, getArmorValue());
        return (float) (amount * (1.0 - armor / 25.0));
    }

    public int getArmorValue() {
        return hasAttribute(Attributes.ARMOR) ? (int) Math.floor(getAttributeValue(Attributes.ARMOR)) : 0;
    }

    /** Fires LivingDeathEvent; unless cancelled the entity is dead and leaves the level. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        setPose(Pose.DYING);
        onDeath(source);
    }

    /** What happens once dead: mobs leave the level (players override this). */
    protected void onDeath(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
        if (isAlive()) {
            moveTo(getX(), level().getMinBuildHeight(), getZ());
        }
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
        }
    }

    public boolean canAttack(LivingEntity target) {
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        return target.isAlive() && target != this;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (level().isClientSide || !isAlive()) {
            return false;
        }
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), new MobEffectInstance(instance));
            return true;
        }
        return existing.update(instance);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    // ---- attributes ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.hasAttribute(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    /** Movement speed in blocks per tick at speed modifier 1. */
    public float getSpeed() {
        return hasAttribute(Attributes.MOVEMENT_SPEED) ? (float) getAttributeValue(Attributes.MOVEMENT_SPEED) : 0.0F;
    }

    // ---- size ----

    public boolean isBaby() {
        return false;
    }

    /** Size factor of the entity: half for babies. */
    public float getScale() {
        return isBaby() ? 0.5F : 1.0F;
    }

    public EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose).scale(getScale());
    }

    // ---- looking ----

    /** Clear view between the eyes: no non-air block in the way, within 128 blocks. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (from.distanceToSqr(to.x, to.y, to.z) > 128.0 * 128.0) {
            return false;
        }
        BlockHitResult hit = clipBlocks(level(), from, to);
        return hit.getType() == HitResult.Type.MISS;
    }

    // ---- hands ----

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public ItemStack getOffhandItem() {
        return offHandItem;
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                effects.add(instance.save());
            }
            tag.put("active_effects", effects);
        }
        if (!(this instanceof Player)) {
            if (!mainHandItem.isEmpty()) {
                tag.put("MainHand", mainHandItem.saveToTag());
            }
            if (!offHandItem.isEmpty()) {
                tag.put("OffHand", offHandItem.saveToTag());
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes")) {
            attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        }
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
        activeEffects.clear();
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(i));
            if (instance != null) {
                activeEffects.put(instance.getEffect(), instance);
            }
        }
        if (tag.contains("MainHand")) {
            mainHandItem = ItemStack.loadFromTag(tag.getCompound("MainHand"));
        }
        if (tag.contains("OffHand")) {
            offHandItem = ItemStack.loadFromTag(tag.getCompound("OffHand"));
        }
    }
}
