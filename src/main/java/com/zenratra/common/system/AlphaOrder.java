/*
 * Holds one alpha order: its type, start game time, duration in ticks, an optional target block
 * and a target entity id. Expiry and remaining time are computed from a game time passed in, not
 * from a running timer. The order persists either through CODEC or through save and load with NBT.
 * Both use the same field names, write -1 for no entity and leave the position out when there is
 * none.
 */
package com.zenratra.common.system;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

/**
 * Immutable order record. Stores expiry as startGameTime + durationTicks
 * (instead of a mutable timer) so it persists correctly across world reloads.
 *
 * remainingSeconds: whole seconds left for UI countdown display.
 */
public final class AlphaOrder {

    /**
     * Stores the order type as its enum name; an unknown name makes valueOf throw while decoding.
     */
    private static final Codec<AlphaOrderType> ORDER_TYPE_CODEC =
        Codec.STRING.xmap(AlphaOrderType::valueOf, AlphaOrderType::name);

    /**
     * A missing targetEntityId decodes as -1, and a missing targetPos decodes as null.
     */
    public static final Codec<AlphaOrder> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        ORDER_TYPE_CODEC.fieldOf("type").forGetter(AlphaOrder::type),
        Codec.LONG.fieldOf("startGameTime").forGetter(AlphaOrder::startGameTime),
        Codec.INT.fieldOf("durationTicks").forGetter(AlphaOrder::durationTicks),
        BlockPos.CODEC.optionalFieldOf("targetPos").forGetter(o -> Optional.ofNullable(o.targetPos)),
        Codec.INT.optionalFieldOf("targetEntityId", -1).forGetter(AlphaOrder::targetEntityId)
    ).apply(inst, (type, startGameTime, durationTicks, targetPos, targetEntityId) ->
        new AlphaOrder(type, startGameTime, durationTicks, targetPos.orElse(null), targetEntityId)));

    private final AlphaOrderType type;
    private final long startGameTime;
    private final int durationTicks;
    @Nullable private final BlockPos targetPos;
    private final int targetEntityId;

    public AlphaOrder(AlphaOrderType type, long startGameTime, int durationTicks,
                      @Nullable BlockPos targetPos, int targetEntityId) {
        this.type           = type;
        this.startGameTime  = startGameTime;
        this.durationTicks  = durationTicks;
        this.targetPos      = targetPos;
        this.targetEntityId = targetEntityId;
    }

    public static AlphaOrder create(AlphaOrderType type, long gameTime) {
        // Uses the type's default duration and sets no target block or entity.
        return new AlphaOrder(type, gameTime, type.defaultDurationTicks(), null, -1);
    }

    public AlphaOrderType type() { return type; }
    public long startGameTime() { return startGameTime; }
    public int durationTicks() { return durationTicks; }
    @Nullable public BlockPos targetPos() { return targetPos; }
    public int targetEntityId() { return targetEntityId; }

    public boolean isExpired(long gameTime) {
        if (durationTicks < 0) return false; // negative duration: no expiry
        // With start 1000 and duration 200, the order counts as expired from game time 1200
        // onward.
        return (gameTime - startGameTime) >= durationTicks;
    }

    /** Remaining whole seconds for UI display (-1 when the order never expires). */
    public int remainingSeconds(long gameTime) {
        if (durationTicks < 0) return -1;
        // With duration 200 and 50 ticks elapsed, rem is 150, and integer division gives 7
        // seconds. After expiry rem is negative, and the result is clamped to 0.
        int rem = durationTicks - (int)(gameTime - startGameTime);
        return Math.max(0, rem / 20);
    }

    // ── NBT ─────────────────────────────────────────────────────────────────

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", type.name());
        tag.putLong("startGameTime", startGameTime);
        tag.putInt("durationTicks", durationTicks);
        if (targetPos != null) tag.put("targetPos", NbtUtils.writeBlockPos(targetPos));
        // A negative entity id is not written, and load turns the missing key back into -1, so any
        // negative id reloads as -1.
        if (targetEntityId >= 0) tag.putInt("targetEntityId", targetEntityId);
        return tag;
    }

    public static AlphaOrder load(CompoundTag tag) {
        AlphaOrderType type = AlphaOrderType.valueOf(tag.getString("type"));
        long start = tag.getLong("startGameTime");
        int dur = tag.getInt("durationTicks");
        // An unreadable position reloads as null rather than throwing.
        BlockPos pos = tag.contains("targetPos")
            ? NbtUtils.readBlockPos(tag, "targetPos").orElse(null) : null;
        int entId = tag.contains("targetEntityId") ? tag.getInt("targetEntityId") : -1;
        return new AlphaOrder(type, start, dur, pos, entId);
    }
}
