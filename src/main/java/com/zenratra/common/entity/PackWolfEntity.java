/*
 * Models a pack wolf that carries pack membership, a role, a gender, a name and numeric stats.
 * Values the client must see live in synced entity data, and the rest live in plain fields. The
 * server-side tick drives all behaviour: it clears the vanilla baby age, reconciles the role with
 * ageStat, feeds memory and bonds, ticks hunger, morale, age and role passives, heals injuries,
 * and rebuilds attribute modifiers when statsDirty is set. Setters for force, speed, role and
 * injury only mark the stats dirty. Goals are installed through PackGoalManager at registration,
 * at spawn, after loading, on the first tick and on every role change. Save and load mirror each
 * other over a compound tag, and loading clamps numbers to the same ranges the setters use.
 */
package com.zenratra.common.entity;

import com.zenratra.common.config.ZenratraConfig;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.AgeSystem;
import com.zenratra.common.system.AlphaOrderType;
import com.zenratra.common.system.MoraleSystem;
import com.zenratra.common.system.RoleCoordinationSystem;
import com.zenratra.common.system.ai.PackGoalManager;
import com.zenratra.common.system.ai.PackWolfMemory;
import com.zenratra.common.system.ai.PackWolfRoleAiState;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.ai.RoleTransitionManager;
import com.zenratra.common.system.ai.goals.GammaHuntGoals;
import com.zenratra.common.util.PackWolfSpawnHelper;
import com.zenratra.common.util.WolfNameGenerator;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * PackWolfEntity — wolf de pack avec système Alpha/Bêta/Gamma.
 */
public class PackWolfEntity extends Wolf {

    /**
     * Role and gender are synced as enum names in strings, so getRole and getGender must parse
     * them back; an unknown gender name falls back to MALE.
     */
    private static final EntityDataAccessor<String>  DATA_ROLE       = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String>  DATA_GENDER     = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String>  DATA_WOLF_NAME  = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.STRING);
    /**
     * Hunger and morale are synced ints that setHunger and setMorale keep within 0 to 100.
     */
    private static final EntityDataAccessor<Integer> DATA_HUNGER     = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_MORALE     = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.INT);
    /**
     * Injury is synced, and setInjured marks the stats dirty so the halving modifiers follow on
     * the next rebuild.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_INJURED        = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_IS_RALLIED        = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_TAIL_WAGGING      = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Written only by syncAdultVisual. isPup reads it first, so the client, whose ageStat field is
     * never synced, still knows whether the wolf is a pup.
     */
    private static final EntityDataAccessor<Boolean> DATA_ADULT_VISUAL     = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.BOOLEAN);
    /** ageStat as the client sees it, for the scale; set with the adult flag. */
    private static final EntityDataAccessor<Integer> DATA_AGE_STAT         = SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.INT);

    /**
     * Null means the wolf has no pack; isWandering, findAlphaPlayer and the Omega passives all
     * test for it.
     */
    @Nullable private UUID packId    = null;
    /**
     * force and speedStat stay within 1 to 20. A value of 10 is the neutral point for the health
     * and speed modifiers.
     */
    private int force    = 10;
    private int speedStat = 10;
    /**
     * ageStat stays within 0 to 100. Below 20 means pup, 40 or more gives full scale and allows
     * the Omega ready hint, and 81 or more means elder.
     */
    private int ageStat  = 0;
    @Nullable private BlockPos denPos = null;
    private boolean isPackDead      = false;
    /**
     * Counts consecutive server ticks spent injured and drops back to 0 whenever the wolf is not
     * injured.
     */
    private int injuredHealTimer    = 0;
    @Nullable private UUID rallyTargetUUID = null;
    /**
     * Starts true so that the first server tick applies the attribute modifiers even if no setter
     * ran.
     */
    private boolean statsDirty      = true;

    /** État d'alerte du loup. */
    private final WolfAlertState alertState = new WolfAlertState();

    /** Ordre Stay actif. */
    private boolean stayOrderActive = false;

    /** Suspension du Stay après avoir subi des dégâts. */
    private int staySuspendTicks = 0;

    /** Mémoire court terme + long terme (bonds). */
    private final PackWolfMemory memory = new PackWolfMemory();

    /** État IA de rôle (Bêta/Gamma). */
    private final PackWolfRoleAiState roleAi = new PackWolfRoleAiState();

    /** État IA synchronisé au client (debug). */
    private static final EntityDataAccessor<String> DATA_AI_STATE =
            SynchedEntityData.defineId(PackWolfEntity.class, EntityDataSerializers.STRING);

    /**
     * Saved and loaded with the wolf; only the public setter changes it in this class.
     */
    @Nullable private UUID mentorUUID = null;
    /**
     * ageTickCounter and promotionHints are persisted and exposed through accessors; this class
     * never advances ageTickCounter itself.
     */
    private int ageTickCounter          = 0;
    private int promotionHints          = 0;
    /**
     * Latch that lets the Omega ready message fire at most once; it is saved, so a reload does not
     * resend it.
     */
    private boolean shownReadyHint      = false;

    /** Indique si le malus Elder a déjà été appliqué. */
    private boolean elderMalusApplied = false;

    /** Indique si les goals de meute ont été appliqués. */
    private boolean goalsInitialized = false;

    /**
     * 12 000 ticks is ten minutes at 20 ticks per second before an injury heals on its own.
     */
    private static final int HEAL_TICKS      = 12_000;
    /**
     * One hunger point is lost every 6 000 ticks, so draining a full 100 down to 0 takes 600 000
     * ticks.
     */
    private static final int HUNGER_TICK_RATE = 6_000;
    private static final int MORALE_TICK_RATE = 200;

    /**
     * Fixed ids let applyOrRemoveModifier replace each stat's modifier in place, so repeated
     * rebuilds never stack.
     */
    private static final ResourceLocation ATTR_FORCE_HEALTH  = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/force_health");
    private static final ResourceLocation ATTR_FORCE_ATTACK  = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/force_attack");
    private static final ResourceLocation ATTR_SPEED_MOVE    = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/speed_move");
    private static final ResourceLocation ATTR_ROLE_ARMOR    = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/role_armor");
    private static final ResourceLocation ATTR_INJURY_ATTACK = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/injury_attack");
    private static final ResourceLocation ATTR_INJURY_SPEED  = ResourceLocation.fromNamespaceAndPath("zenratra", "pack_wolf/injury_speed");

    public PackWolfEntity(EntityType<? extends Wolf> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Base values are 20 health, 0.35 speed, 4 attack and no armor; the force, speed, role and
     * injury modifiers are added on top of these.
     */
    public static AttributeSupplier.Builder createPackWolfAttributes() {
        return Wolf.createAttributes()
                .add(Attributes.MAX_HEALTH,      20.0)
                .add(Attributes.MOVEMENT_SPEED,  0.35)
                .add(Attributes.ATTACK_DAMAGE,   4.0)
                .add(Attributes.FOLLOW_RANGE,    32.0)
                .add(Attributes.ARMOR,           0.0);
    }

    /**
     * New wolves start as a male OMEGA with no name and full hunger and morale. The adult flag
     * defaults to true, so a wolf counts as non-pup until syncAdultVisual runs.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ROLE,      WolfRole.OMEGA.name());
        builder.define(DATA_GENDER,    WolfGender.MALE.name());
        builder.define(DATA_WOLF_NAME, "");
        builder.define(DATA_HUNGER,    100);
        builder.define(DATA_MORALE,    100);
        builder.define(DATA_IS_INJURED,      false);
        builder.define(DATA_IS_RALLIED,      false);
        builder.define(DATA_TAIL_WAGGING,    false);
        builder.define(DATA_ADULT_VISUAL,    true);
        builder.define(DATA_AGE_STAT,        0);
        builder.define(DATA_AI_STATE,        "");
    }

    /**
     * When this is called from the superclass constructor, the field initializer for
     * goalsInitialized runs afterwards and resets it to false, so the first-tick check in tick
     * applies the goals again.
     */
    @Override
    protected void registerGoals() {
        PackGoalManager.applyGoals(this);
        goalsInitialized = true;
    }

    /** Accès à l'état d'alerte. */
    public WolfAlertState getAlertState() { return alertState; }

    /**
     * Vanilla code that asks isBaby now follows ageStat and the synced adult flag instead of the
     * vanilla age counter.
     */
    @Override
    public boolean isBaby() { return isPup(); }

    /** Hitbox agrandie pour les loups non Pup. */
    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        // Non-pups get a hitbox 1.55 times the vanilla size in every pose.
        EntityDimensions dims = super.getDefaultDimensions(pose);
        if (!isPup()) return dims.scale(1.55f);
        return dims;
    }

    @Override
    public void tick() {
        super.tick();
        // A wolf with ageStat above 20 that still carries a negative vanilla baby age is reset to
        // 0, so vanilla growth cannot keep it small.
        if (!level().isClientSide && ageStat > 20 && getAge() < 0) {
            setAge(0);
        }

        // Refreshing every 100 ticks lets the hitbox catch up once a pup becomes an adult, without
        // recomputing it on every tick.
        if (!level().isClientSide
                && tickCount % 100 == 0
                && !isPup()) {
            refreshDimensions();
        }

        // Every 20 ticks the role is reconciled with age, and goals are rebuilt only when the role
        // actually changed, for example from PUP to ZETA.
        if (!level().isClientSide && tickCount % 20 == 0) {
            refreshNameTag();
            WolfRole before = getRole();
            syncBiologicalRole();
            if (getRole() != before) {
                PackGoalManager.applyGoals(this);
            }
        }

        if (!level().isClientSide) {
            // Applique les goals de meute une fois si ce n'est pas encore fait.
            if (!goalsInitialized && tickCount > 0) {
                PackGoalManager.applyGoals(this);
                goalsInitialized = true;
            }
            // Tick suspension Stay après dégâts.
            if (staySuspendTicks > 0) staySuspendTicks--;
            // Tick cooldown du soutien moral de l'Epsilon (12 000 ticks après une visite).
            if (roleAi.getMoraleSupportCooldown() > 0) roleAi.setMoraleSupportCooldown(roleAi.getMoraleSupportCooldown() - 1);

            // Alert state is advanced with the level's game time rather than with tickCount.
            alertState.tick(this, level().getGameTime());

            // Mémoire court + long terme : alimentation à chaque tick
            memory.updateShortTermMemory(this, this.level());
            // Bonds need a ServerLevel; short-term memory is fed on every server tick regardless.
            if (this.level() instanceof ServerLevel sl) {
                memory.tickBonds(this, sl);
            }

            // Per-tick order is hunger, morale, age, role passives and then Gamma hunting, so the
            // later systems see this tick's hunger and morale values.
            tickHunger();
            MoraleSystem.tickWolf(this);
            AgeSystem.tickWolf(this);
            tickRolePassives();
            GammaHuntGoals.GammaHuntLogic.tick(this);
            // Pack coordination runs every 100 ticks, which is five seconds.
            if (tickCount % 100 == 0) {
                RoleCoordinationSystem.tickPackWolf(this);
            }

            // The debug AI label is pushed to clients only while debugging is enabled; otherwise
            // it stays an empty string.
            if (tickCount % 20 == 0 && (ZenratraConfig.debugEntities() || ZenratraDebug.isDebugMode())) {
                getEntityData().set(DATA_AI_STATE, roleAi.getDisplayAiState(getRole()));
            }

            // Healing runs before the modifier rebuild, so a wolf that heals this tick loses its
            // injury modifiers within the same tick.
            tickInjuryHealing();
            if (statsDirty) {
                applyStatAttributes();
                statsDirty = false;
            }
        }
    }

    /**
     * Hunger drops by one only on ticks that are multiples of 6 000, and it stops at 0.
     */
    private void tickHunger() {
        if (tickCount % HUNGER_TICK_RATE == 0 && getHunger() > 0) {
            setHunger(getHunger() - 1);
        }
    }

    /**
     * Passifs de rôle.
     * Omega : gagne du moral près des pups de la meute.
     * Beta : passe en garde quand l'ordre DEFEND de l'Alpha est actif.
     */
    private void tickRolePassives() {
        // Passives only run on the server.
        if (!(level() instanceof ServerLevel lvl)) return;

        // Only adult Omegas get the pup-related passive; Betas get theirs at any age.
        if (getRole() == WolfRole.OMEGA && !isPup()) {
            tickOmegaPassives(lvl);
        }
        if (getRole() == WolfRole.BETA) {
            tickBetaPassives(lvl);
        }
    }

    // --- Beta ----------------------------------------------------------------

    private void tickBetaPassives(ServerLevel lvl) {
        // Garde active tant que l'ordre DEFEND de l'Alpha est en cours
        ServerPlayer alpha = findAlphaPlayer(lvl);
        // The guard flag is recomputed on every tick, so it clears as soon as the DEFEND order
        // ends or no alpha player is found in this level.
        if (alpha != null && RoleAiHelper.isAlphaOrderActive(alpha, AlphaOrderType.DEFEND)) {
            roleAi.setDefendOrderGuard(true);
        } else {
            roleAi.setDefendOrderGuard(false);
        }

        // A Beta with a guard position and morale of at least 70 gains one morale point every 6
        // 000 ticks, capped at 100.
        if (roleAi.getGuardPos() != null && getMorale() >= 70
                && tickCount % 6000 == 0) {
            setMorale(Math.min(100, getMorale() + 1));
        }
    }

    // --- Omega ---------------------------------------------------------------

    private void tickOmegaPassives(ServerLevel lvl) {
        UUID pid = getPackId();
        if (pid == null) return;
        // Morale is raised once per matching pup within 4 blocks on ticks that are multiples of 1
        // 200. For example, three nearby pups give +3, capped at 100.
        for (PackWolfEntity pup : lvl.getEntitiesOfClass(
                PackWolfEntity.class,
                this.getBoundingBox().inflate(4.0),
                w -> pid.equals(w.getPackId()) && w.getRole() == WolfRole.PUP)) {
            if (tickCount % 1200 == 0) {
                setMorale(Math.min(100, getMorale() + 1));
            }
        }
        // The latch is set before the alpha lookup, so the hint is spent even when no alpha player
        // is present in this level.
        if (!shownReadyHint
                && getMorale() >= 60
                && getAgeStat() >= 40) {
            shownReadyHint = true;
            ServerPlayer alpha = findAlphaPlayer(lvl);
            if (alpha != null) {
                alpha.sendSystemMessage(ZenratraI18n.chat(
                        "message.wolvcraft.omega_ready",
                        Component.literal(getWolfName())));
            }
        }
    }

    @Nullable
    private ServerPlayer findAlphaPlayer(ServerLevel lvl) {
        // Returns the first player in this level whose attached pack id equals this wolf's;
        // players in other levels are never found.
        UUID pid = getPackId();
        if (pid == null) return null;
        for (ServerPlayer p : lvl.players()) {
            if (pid.equals(p.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId()))
                return p;
        }
        return null;
    }

    /**
     * Any tick that is not injured resets the count, so healing needs 12 000 uninterrupted injured
     * ticks. setInjured(false) then marks the stats dirty.
     */
    private void tickInjuryHealing() {
        if (!isInjured()) { injuredHealTimer = 0; return; }
        injuredHealTimer++;
        if (injuredHealTimer >= HEAL_TICKS) {
            setInjured(false);
            injuredHealTimer = 0;
            ZenratraDebug.log("den", "PackWolf '{}' (pack={}) guéri après {} ticks de repos", getWolfName(), packId, HEAL_TICKS);
        }
    }

    /**
     * Example: force 14 gives +4 max health and +7 attack, while force 3 gives no health modifier
     * and +1.5 attack. Speed 15 adds 0.05 movement, and a Beta gains 1 armor. An injury applies
     * -0.5 of the total, which halves final attack and speed.
     */
    private void applyStatAttributes() {
        applyOrRemoveModifier(Attributes.MAX_HEALTH,     ATTR_FORCE_HEALTH,  Math.max(0, force - 10) * 1.0,   AttributeModifier.Operation.ADD_VALUE);
        applyOrRemoveModifier(Attributes.ATTACK_DAMAGE, ATTR_FORCE_ATTACK,  force * 0.5,        AttributeModifier.Operation.ADD_VALUE);
        applyOrRemoveModifier(Attributes.MOVEMENT_SPEED, ATTR_SPEED_MOVE,   Math.max(0, speedStat - 10) * 0.01, AttributeModifier.Operation.ADD_VALUE);
        applyOrRemoveModifier(Attributes.ARMOR,         ATTR_ROLE_ARMOR,    getRole() == WolfRole.BETA ? 1.0 : 0.0, AttributeModifier.Operation.ADD_VALUE);
        applyOrRemoveModifier(Attributes.ATTACK_DAMAGE, ATTR_INJURY_ATTACK, isInjured() ? -0.5 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyOrRemoveModifier(Attributes.MOVEMENT_SPEED, ATTR_INJURY_SPEED, isInjured() ? -0.5 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * The old modifier is removed before the new one is added, so each id holds at most one
     * modifier. A value of zero leaves none, and transient modifiers are not written to save data.
     */
    private void applyOrRemoveModifier(Holder<Attribute> attribute, ResourceLocation id, double value, AttributeModifier.Operation operation) {
        AttributeInstance inst = getAttribute(attribute);
        if (inst == null) return;
        inst.removeModifier(id);
        if (value != 0.0) {
            inst.addTransientModifier(new AttributeModifier(id, value, operation));
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only damage that actually landed on the server suspends Stay or can cause an injury.
        boolean wasHurt = super.hurt(source, amount);
        if (wasHurt && !level().isClientSide) {
            // Stay suspendu 200 ticks (10 s) après chaque dégât subi.
            staySuspendTicks = 200;

            if (!isInjured()) {
                // A single hit of at least half the current max health causes an injury; with 24
                // max health that takes 12 damage. Hits while already injured do not restart the
                // healing timer.
                float threshold = getMaxHealth() * 0.5F;
                if (amount >= threshold) {
                    setInjured(true);
                    injuredHealTimer = 0;
                    ZenratraDebug.log("den", "PackWolf '{}' blessé gravement (damage={}, threshold={})", getWolfName(), amount, threshold);
                }
            }
        }
        return wasHurt;
    }

    /**
     * Always reporting untamed makes vanilla tame checks treat pack wolves as wild.
     */
    @Override public boolean isTame() { return false; }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // A name assigned before spawning is kept. nextInt(9) yields 0 to 8, so force and speed
        // land in 3 to 11, and ageStat lands in 25 to 40, so spawned wolves are adults.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        RandomSource rng = getRandom();
        if (getWolfName().isEmpty()) setWolfName(WolfNameGenerator.random(rng));
        refreshNameTag();
        setGender(rng.nextBoolean() ? WolfGender.MALE : WolfGender.FEMALE);
        setRole(WolfRole.OMEGA);
        setForce(3 + rng.nextInt(9));
        setSpeedStat(3 + rng.nextInt(9));
        setAgeStat(25 + rng.nextInt(16));
        setAge(0);
        syncAdultVisual();
        if (level instanceof ServerLevel sl) {
            PackWolfSpawnHelper.applyRandomCoatVariant(this, sl);
        }
        ZenratraDebug.log("pack", "PackWolf créé → name='{}' gender={} role={} force={} speed={}", getWolfName(), getGender(), getRole(), force, speedStat);

        // Applique les goals de meute une fois le rôle défini.
        if (level instanceof ServerLevel) {
            // Goals are applied after the role is set, because goal selection depends on it.
            PackGoalManager.applyGoals(this);
            goalsInitialized = true;
        }
        return result;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The den position is stored as three ints, and only long-term memory is persisted.
        if (packId != null) tag.putUUID("packId", packId);
        tag.putString("wolfName",           getWolfName());
        tag.putString("wolfGender",         getGender().name());
        tag.putString("role",               getRole().name());
        tag.putInt("force",                 force);
        tag.putInt("speedStat",             speedStat);
        tag.putInt("hunger",                getHunger());
        tag.putInt("morale",                getMorale());
        tag.putInt("ageStat",               ageStat);
        tag.putBoolean("isInjured",         isInjured());
        tag.putBoolean("isPackDead",        isPackDead);
        tag.putInt("injuredHealTimer",      injuredHealTimer);
        if (denPos != null) {
            tag.putInt("denX", denPos.getX());
            tag.putInt("denY", denPos.getY());
            tag.putInt("denZ", denPos.getZ());
        }
        tag.putInt("ageTickCounter",        ageTickCounter);
        tag.putInt("promotionHints",        promotionHints);
        tag.putBoolean("shownReadyHint",    shownReadyHint);
        tag.putBoolean("elderMalusApplied", elderMalusApplied);
        if (mentorUUID != null) tag.putUUID("mentorUUID", mentorUUID);

        // Persistance mémoire long terme.
        CompoundTag memTag = new CompoundTag();
        memory.serializeLongTerm(memTag);
        tag.put("packWolfMemory", memTag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A loaded role is kept only if it is PUP or assignable to an NPC; any other or unparsable
        // role becomes OMEGA.
        if (tag.hasUUID("packId")) packId = tag.getUUID("packId");
        setWolfName(tag.getString("wolfName"));
        try { setGender(WolfGender.valueOf(tag.getString("wolfGender"))); } catch (IllegalArgumentException e) { setGender(WolfGender.MALE); }
        try {
            WolfRole loaded = WolfRole.parse(tag.getString("role"));
            if (loaded == WolfRole.PUP || loaded.isAssignableToNpc()) {
                setRole(loaded);
            } else {
                setRole(WolfRole.OMEGA);
            }
        } catch (IllegalArgumentException e) { setRole(WolfRole.OMEGA); }
        // Missing keys read as 0, so force and speed clamp up to 1 while hunger and morale load as
        // 0.
        force     = Math.clamp(tag.getInt("force"),     1, 20);
        speedStat = Math.clamp(tag.getInt("speedStat"), 1, 20);
        setHunger(Math.clamp(tag.getInt("hunger"), 0, 100));
        setMorale(Math.clamp(tag.getInt("morale"), 0, 100));
        ageStat = Math.clamp(tag.getInt("ageStat"), 0, 100);
        // The adult flag and synced age are refreshed only after both the role and ageStat are
        // loaded, so they match each other.
        syncAdultVisual();
        setInjured(tag.getBoolean("isInjured"));
        isPackDead     = tag.getBoolean("isPackDead");
        // The saved timer lets healing continue where it stopped instead of starting over.
        injuredHealTimer = Math.max(0, tag.getInt("injuredHealTimer"));
        if (tag.contains("denX")) denPos = new BlockPos(tag.getInt("denX"), tag.getInt("denY"), tag.getInt("denZ"));
        ageTickCounter        = tag.getInt("ageTickCounter");
        promotionHints        = tag.getInt("promotionHints");
        shownReadyHint        = tag.getBoolean("shownReadyHint");
        elderMalusApplied     = tag.getBoolean("elderMalusApplied");
        if (tag.hasUUID("mentorUUID")) mentorUUID = tag.getUUID("mentorUUID");

        // Restaure mémoire long terme.
        if (tag.contains("packWolfMemory")) {
            memory.deserializeLongTerm(tag.getCompound("packWolfMemory"));
        }

        // The modifiers are transient and never written to the tag. They are rebuilt here, so the
        // saved health, which super clamped to the base maximum of 20, is set again in full.
        // Marking the stats dirty rebuilds all six once more on the first server tick.
        applyStatAttributes();
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        statsDirty = true;

        // Réapplique les goals de meute après chargement NBT.
        if (!level().isClientSide) {
            // Goals are rebuilt on the server after loading, because the role may differ from the
            // one the goals were registered with.
            PackGoalManager.applyGoals(this);
            goalsInitialized = true;
        }
    }

    @Nullable public UUID getPackId()          { return packId; }
    public void setPackId(@Nullable UUID packId) { this.packId = packId; }

    public String getWolfName()               { return entityData.get(DATA_WOLF_NAME); }
    public void   setWolfName(String name)    { entityData.set(DATA_WOLF_NAME, name); }

    public WolfGender getGender() {
        try { return WolfGender.valueOf(entityData.get(DATA_GENDER)); } catch (IllegalArgumentException e) { return WolfGender.MALE; }
    }
    public void setGender(WolfGender gender) { entityData.set(DATA_GENDER, gender.name()); }

    public WolfRole getRole() { return WolfRole.parse(entityData.get(DATA_ROLE)); }

    /**
     * Requests for ALPHA are ignored and the role stays unchanged; the pack alpha is looked up
     * among players. Any other role marks the stats dirty because armor depends on BETA.
     */
    public void setRole(WolfRole role) {
        if (role == WolfRole.ALPHA) return;
        entityData.set(DATA_ROLE, role.name());
        statsDirty = true;
        syncAdultVisual();
    }

    /**
     * Cohérence rôle / âge :
     * - Beta / Gamma / Delta / Epsilon → toujours adulte (âge remonté à 25 si sous 20)
     * - Omega assigné à partir de 40 → conservé
     * - sinon Pup jusqu'à 19, puis passage en Zeta à 20
     */
    private void syncBiologicalRole() {
        // Writing roles directly skips setRole, so the adult flag is not recomputed here.
        WolfRole role = getRole();
        if (role == WolfRole.BETA || role == WolfRole.GAMMA
                || role == WolfRole.DELTA || role == WolfRole.EPSILON) {
            // Les adultes assignés ne peuvent pas être des enfants
            if (ageStat < 20) {
                ageStat = 25;
            }
            return;
        }
        // Roles that are assignable to NPCs and are neither PUP nor ZETA are kept from ageStat 40
        // upward. Below that, only the pup checks that follow can change the role.
        if (ageStat >= 40 && role.isAssignableToNpc()
                && role != WolfRole.PUP && role != WolfRole.ZETA) {
            return; // Rôle assigné : ne pas écraser
        }
        // Example: an OMEGA with ageStat 10 becomes PUP, a PUP at ageStat 20 becomes ZETA, and an
        // OMEGA at 30 stays as it is.
        if (ageStat < 20) {
            if (role != WolfRole.PUP) {
                entityData.set(DATA_ROLE, WolfRole.PUP.name());
                statsDirty = true;
            }
        } else if (role == WolfRole.PUP) {
            // This runs only on the PUP to ZETA transition at ageStat 20, so the mentor is
            // assigned once per promotion.
            entityData.set(DATA_ROLE, WolfRole.ZETA.name());
            statsDirty = true;
            RoleTransitionManager.assignMentorOnPromotion(this);
        }
    }

    /**
     * An empty name leaves any existing custom name untouched.
     */
    public void refreshNameTag() {
        String name = getWolfName();
        if (!name.isEmpty()) {
            setCustomName(Component.literal(name));
            setCustomNameVisible(true);
        }
    }

    public int  getHunger()          { return entityData.get(DATA_HUNGER); }
    public void setHunger(int hunger){ entityData.set(DATA_HUNGER, Math.clamp(hunger, 0, 100)); }

    public int  getMorale()          { return entityData.get(DATA_MORALE); }
    public void setMorale(int morale){ entityData.set(DATA_MORALE, Math.clamp(morale, 0, 100)); }

    public int  getForce()           { return force; }
    public void setForce(int force)  { this.force = Math.clamp(force, 1, 20); statsDirty = true; }

    public int  getSpeedStat()           { return speedStat; }
    public void setSpeedStat(int speed)  { this.speedStat = Math.clamp(speed, 1, 20); statsDirty = true; }

    public int  getAgeStat()           { return ageStat; }
    /**
     * Age does not feed any attribute modifier, so no stats are marked dirty; only the adult flag
     * and synced age used for scale are refreshed.
     */
    public void setAgeStat(int age)  { this.ageStat = Math.clamp(age, 0, 100); syncAdultVisual(); }

    /** Met à jour le statut adulte synchronisé (gameplay + visuel). */
    private void syncAdultVisual() {
        WolfRole role = getRole();
        // Adult roles count as adult at any age, so a Beta with ageStat 5 still renders and acts
        // as an adult.
        boolean adult = ageStat >= 20
                || role == WolfRole.BETA || role == WolfRole.GAMMA
                || role == WolfRole.DELTA || role == WolfRole.EPSILON
                || role == WolfRole.ALPHA;
        entityData.set(DATA_ADULT_VISUAL, adult);
        entityData.set(DATA_AGE_STAT, ageStat);
    }

    public boolean isInjured() { return entityData.get(DATA_IS_INJURED); }

    public void setInjured(boolean injured) {
        entityData.set(DATA_IS_INJURED, injured);
        statsDirty = true;
    }

    public boolean isPackWolfDead() { return isPackDead; }
    public void    setPackWolfDead(boolean dead) { isPackDead = dead; }

    @Nullable public BlockPos getDenPos() { return denPos; }
    public void setDenPos(@Nullable BlockPos pos) { this.denPos = pos; }

    /** True si sans meute ou sans tanière connue. */
    public boolean isWandering() { return packId == null || denPos == null; }

    /**
     * On the client the ageStat field stays at its default, so the synced flag is what decides
     * there.
     */
    public boolean isPup() {
        // Une fois le loup marqué visuellement adulte, il n'est plus Pup, même côté rendu.
        if (entityData.get(DATA_ADULT_VISUAL)) return false;
        return ageStat < 20;
    }
    /**
     * At ageStat 20 the wolf is neither a pup by age nor isAdult, and at 81 or more it counts as
     * elder instead of adult.
     */
    public boolean isAdult()   { return ageStat >= 21 && ageStat <= 80; }
    public boolean isElder()   { return ageStat >= 81; }

    public boolean isRallied() { return entityData.get(DATA_IS_RALLIED); }
    public void    setRallied(boolean rallied) { entityData.set(DATA_IS_RALLIED, rallied); }

    @Nullable public UUID getRallyTargetId() { return rallyTargetUUID; }
    public void setRallyTargetId(@Nullable UUID id) { this.rallyTargetUUID = id; }

    // Ordre Stay (arrête la navigation du loup)
    public boolean isStayOrderActive()             { return stayOrderActive; }
    /**
     * Setting Stay cancels the current path immediately; clearing it does not restart any
     * navigation.
     */
    public void setStayOrderActive(boolean stay)   {
        this.stayOrderActive = stay;
        if (stay) getNavigation().stop();
    }

    /** True si le Stay est suspendu après des dégâts subis. */
    public boolean isStaySuspended() { return staySuspendTicks > 0; }

    /** Accès à la mémoire du loup. */
    public PackWolfMemory getMemory() { return memory; }

    /** Accès à l'état IA de rôle. */
    public PackWolfRoleAiState getRoleAi() { return roleAi; }

    /** État IA synchronisé au client (debug). */
    public String getSyncedAiState() { return getEntityData().get(DATA_AI_STATE); }

    /**
     * Marque les stats comme modifiées pour forcer un recalcul des modificateurs d'attribut
     * au prochain tick.
     */
    public void markStatsDirty() { this.statsDirty = true; }

    // --- Mentor + âge ---------------------------------------------------------

    @Nullable public UUID getMentorUUID()               { return mentorUUID; }
    /**
     * Only stored here; assignMentorOnPromotion is called at the PUP to ZETA change and is given
     * this wolf.
     */
    public void           setMentorUUID(@Nullable UUID id) { this.mentorUUID = id; }

    public int  getAgeTickCounter()                    { return ageTickCounter; }
    public void setAgeTickCounter(int v)               { this.ageTickCounter = v; }

    /**
     * promotionHints only ever increases in this class.
     */
    public int  getPromotionHints()    { return promotionHints; }
    public void incrementPromotionHints() { promotionHints++; }

    public boolean isShownReadyHint()  { return shownReadyHint; }

    // --- Visuel / AI spécifiques ---------------------------------------------
    public void setTailWagging(boolean wag) { entityData.set(DATA_TAIL_WAGGING, wag); }
    public boolean isTailWagging() { return entityData.get(DATA_TAIL_WAGGING); }

    /** Échelle visuelle selon l'âge. */
    public float getScale() {
        // Pups use 0.5, non-pups with ageStat up to 39 use 0.75, and ageStat 40 and above uses
        // 1.0. The synced ageStat is read, so the client renders the size the server uses.
        if (isPup()) return 0.5F;
        if (entityData.get(DATA_AGE_STAT) <= 39) return 0.75F;
        return 1.0F;
    }
}
