/*
 * Keeps one player's pack membership, Alpha flags, sense radius, howl timestamp and active orders,
 * and serializes eight of these fields through two codecs with identical field names and defaults.
 * Decoding goes through the full constructor, which copies the decoded orders into the object's
 * own final list. Setters for the pack and the mode also rewrite related fields, so their order of
 * calls matters. lastOrderIssueMs is in neither codec, so it is back at 0 after every decode. Howl
 * readiness is worked out from the wall clock against the stored howl time.
 */
package com.zenratra.common.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zenratra.common.system.AlphaOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.UUIDUtil;

/**
 * Per-player data that tracks pack membership and Alpha state.
 */
public final class PackPlayerData {

    //  CONSTANTS

    /** Maximum active orders per player. */
    public static final int MAX_ACTIVE_ORDERS = 3;

    /** Howl ability cooldown in milliseconds. */
    public static final int HOWL_COOLDOWN_MS = 30_000;

    /** Order issue ability cooldown in milliseconds. */
    public static final int ORDER_ISSUE_COOLDOWN_MS = 5_000;

    /** Default senseRadius outside wolf mode. */
    public static final int DEFAULT_SENSE_HUMAN = 16;

    /** Default senseRadius in wolf mode. */
    public static final int DEFAULT_SENSE_WOLF = 32;

    //  CODEC

    private static final Codec<AlphaMode> ALPHA_MODE_CODEC =
            Codec.STRING.xmap(AlphaMode::valueOf, Enum::name);

    /** Full codec of all persisted fields. */
    public static final Codec<PackPlayerData> CODEC = RecordCodecBuilder.create(inst ->
        inst.group(
            UUIDUtil.CODEC.optionalFieldOf("packId")
                          .forGetter(d -> Optional.ofNullable(d.packId)),
            Codec.BOOL.optionalFieldOf("isAlpha", false)
                      .forGetter(d -> d.isAlpha),
            Codec.BOOL.optionalFieldOf("alphaOrderActive", false)
                      .forGetter(d -> d.alphaOrderActive),
            ALPHA_MODE_CODEC.optionalFieldOf("alphaMode", AlphaMode.NONE)
                            .forGetter(d -> d.alphaMode),
            Codec.INT.optionalFieldOf("senseRadius", DEFAULT_SENSE_HUMAN)
                     .forGetter(d -> d.senseRadius),
            Codec.LONG.optionalFieldOf("lastHowlTimeMs", 0L)
                      .forGetter(d -> d.lastHowlTimeMs),
            AlphaOrder.CODEC.listOf().optionalFieldOf("activeOrders", List.of())
                            .forGetter(d -> d.activeOrders),
            Codec.BOOL.optionalFieldOf("morphSyncActive", false)
                      .forGetter(d -> d.morphSyncActive)
        ).apply(inst, (optPackId, isAlpha, orderActive, mode, radius, howlTime, orders, morphSync) ->
            new PackPlayerData(
                optPackId.orElse(null),
                isAlpha,
                orderActive,
                mode,
                radius,
                howlTime,
                new ArrayList<>(orders),
                morphSync
            ))
    );

    /** MapCodec form of the same fields. */
    public static final MapCodec<PackPlayerData> MAP_CODEC = RecordCodecBuilder.mapCodec(inst ->
        inst.group(
            UUIDUtil.CODEC.optionalFieldOf("packId")
                          .forGetter(d -> Optional.ofNullable(d.packId)),
            Codec.BOOL.optionalFieldOf("isAlpha", false)
                      .forGetter(d -> d.isAlpha),
            Codec.BOOL.optionalFieldOf("alphaOrderActive", false)
                      .forGetter(d -> d.alphaOrderActive),
            ALPHA_MODE_CODEC.optionalFieldOf("alphaMode", AlphaMode.NONE)
                            .forGetter(d -> d.alphaMode),
            Codec.INT.optionalFieldOf("senseRadius", DEFAULT_SENSE_HUMAN)
                     .forGetter(d -> d.senseRadius),
            Codec.LONG.optionalFieldOf("lastHowlTimeMs", 0L)
                      .forGetter(d -> d.lastHowlTimeMs),
            AlphaOrder.CODEC.listOf().optionalFieldOf("activeOrders", List.of())
                            .forGetter(d -> d.activeOrders),
            Codec.BOOL.optionalFieldOf("morphSyncActive", false)
                      .forGetter(d -> d.morphSyncActive)
        ).apply(inst, (optPackId, isAlpha, orderActive, mode, radius, howlTime, orders, morphSync) ->
            new PackPlayerData(
                optPackId.orElse(null),
                isAlpha,
                orderActive,
                mode,
                radius,
                howlTime,
                new ArrayList<>(orders),
                morphSync
            ))
    );

    //  FIELDS

    @Nullable private UUID packId;
    /**
     * Only setAlphaMode and setAlpha write this flag after construction; setAlpha changes it
     * without touching alphaMode.
     */
    private boolean isAlpha;
    private boolean alphaOrderActive;
    /**
     * Starts at NONE; setPackId moves NONE to HUMAN as soon as a pack is assigned.
     */
    private AlphaMode alphaMode = AlphaMode.NONE;
    /**
     * 16 in HUMAN or NONE mode and 32 in WOLF mode, reset on each setAlphaMode call; a value from
     * setSenseRadius lasts only until the next mode change.
     */
    private int senseRadius = DEFAULT_SENSE_HUMAN;
    /**
     * A value of 0 makes elapsed time in howlCooldownSecondsRemaining far larger than the 30,000
     * ms cooldown, so a new player can howl at once.
     */
    private long lastHowlTimeMs;
    /**
     * Final and mutated in place by the constructor and setPackId, so its identity never changes.
     */
    private final List<AlphaOrder> activeOrders = new ArrayList<>();
    private boolean morphSyncActive = false;

    /** Timestamp of last order issue (for cooldown). */
    private long lastOrderIssueMs;

    //  CONSTRUCTORS

    /** Empty default state. */
    public PackPlayerData() {
        // These arguments match the codec defaults, so a blank player and one decoded from empty
        // data start in the same state.
        this(null, false, false, AlphaMode.NONE, DEFAULT_SENSE_HUMAN, 0L, new ArrayList<>(), false);
    }

    /** Full constructor; copies the given orders. */
    public PackPlayerData(@Nullable UUID packId, boolean isAlpha, boolean alphaOrderActive,
                          AlphaMode alphaMode, int senseRadius, long lastHowlTimeMs,
                          List<AlphaOrder> activeOrders, boolean morphSyncActive) {
        // Values are stored as given, with none of setPackId's reconciling: a decoded pack member
        // whose mode is NONE stays NONE.
        this.packId           = packId;
        this.isAlpha          = isAlpha;
        this.alphaOrderActive = alphaOrderActive;
        this.alphaMode        = alphaMode;
        this.senseRadius      = senseRadius;
        this.lastHowlTimeMs   = lastHowlTimeMs;
        // Copies the elements rather than keeping the caller's list, so later changes to that list
        // do not affect this player.
        this.activeOrders.clear();
        this.activeOrders.addAll(activeOrders);
        this.morphSyncActive  = morphSyncActive;
    }

    //  GETTERS

    @Nullable public UUID getPackId()                        { return packId; }
    public boolean        isAlpha()                          { return isAlpha; }
    public boolean        isAlphaOrderActive()               { return alphaOrderActive; }
    public AlphaMode      getAlphaMode()                     { return alphaMode; }
    public int            getSenseRadius()                   { return senseRadius; }
    public long           getLastHowlTimeMs()                { return lastHowlTimeMs; }
    /**
     * Returns the live list, so a caller that adds or removes orders changes this player's stored
     * orders directly.
     */
    public List<AlphaOrder> getActiveOrders()                { return activeOrders; }
    public boolean        morphSyncActive()                  { return morphSyncActive; }
    public long           getLastOrderIssueMs()              { return lastOrderIssueMs; }

    //  SETTERS

    public void setPackId(@Nullable UUID packId) {
        this.packId = packId;
        // Leaving a pack drops the mode to NONE and discards all orders. isAlpha and senseRadius
        // are left as they were, so a WOLF player who leaves keeps isAlpha true and a radius of
        // 32.
        if (packId == null) {
            this.alphaMode = AlphaMode.NONE;
            this.activeOrders.clear();
        } else if (alphaMode == AlphaMode.NONE) {
            this.alphaMode = AlphaMode.HUMAN;
        }
    }

    public void setAlpha(boolean alpha)              { this.isAlpha = alpha; }
    public void setAlphaOrderActive(boolean active)  { this.alphaOrderActive = active; }

    /**
     * Derives the other fields from the mode. WOLF gives a radius of 32 and isAlpha true, while
     * HUMAN or NONE gives 16 and false. Calling setAlpha or setSenseRadius before this has no
     * lasting effect.
     */
    public void setAlphaMode(AlphaMode mode) {
        this.alphaMode = mode;
        this.senseRadius = mode == AlphaMode.WOLF ? DEFAULT_SENSE_WOLF : DEFAULT_SENSE_HUMAN;
        this.isAlpha = mode == AlphaMode.WOLF;
    }

    public void setSenseRadius(int radius)         { this.senseRadius = radius; }
    public void setLastHowlTimeMs(long time)       { this.lastHowlTimeMs = time; }
    public void setMorphSyncActive(boolean active) { this.morphSyncActive = active; }
    /**
     * Held only in memory, since neither codec includes it.
     */
    public void setLastOrderIssueMs(long ms)       { this.lastOrderIssueMs = ms; }

    //  CONVENIENCE

    public boolean hasPackId() { return packId != null; }

    /**
     * Returns the number of seconds remaining on the Howl cooldown, or 0 if ready.
     */
    public int howlCooldownSecondsRemaining() {
        // Measures against System.currentTimeMillis, so the result depends on the wall clock.
        long elapsed = System.currentTimeMillis() - lastHowlTimeMs;
        if (elapsed >= HOWL_COOLDOWN_MS) {
            return 0;
        }
        // Integer division drops the fraction and the +1 rounds up. For example, 12,345 ms elapsed
        // gives (30,000 − 12,345) / 1000 = 17, then + 1 = 18 seconds. Any time still left
        // therefore reports at least 1.
        return (int)((HOWL_COOLDOWN_MS - elapsed) / 1000) + 1;
    }

    /**
     * Returns true if the Howl cooldown has expired (ready to use).
     */
    public boolean canHowl() {
        // The remaining time is either 0 or at least 1, so this is true exactly when at least
        // 30,000 ms have passed since the last howl.
        return howlCooldownSecondsRemaining() <= 0;
    }

}
