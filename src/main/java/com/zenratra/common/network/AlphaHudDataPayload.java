/*
 * Packs a pack-HUD summary into a payload sent to a player's client. from() flattens an
 * AlphaOrderSystem snapshot into primitives: enum values become ordinals, and active orders become
 * their type names plus a count. encode and decode walk the fields in one fixed order, and each of
 * the two variable-length sections is preceded by its length. On the receiving side, alphaMode()
 * and threatLevel() turn the ordinals back into enums, falling back to NONE when an ordinal is out
 * of range.
 */
package com.zenratra.common.network;

import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.system.AlphaOrderSystem;
import com.zenratra.common.territory.ThreatLevel;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: totais da alcateia Alpha para a HUD (sync membros, moral, ameaça, modo, ordens ativas).
 */
public record AlphaHudDataPayload(
    boolean active,
    String packName,
    int memberCount,
    int avgMorale,
    int threatOrdinal,
    int alphaModeOrdinal,
    int howlCooldownSec,
    int orderCount,
    List<String> activeOrderTypes,
    int[] roleCounts
) implements CustomPacketPayload {

    /**
     * Channel id wolvcraft:alpha_hud_data; both sides must register the payload under this same id
     * for it to be routed to the right handler.
     */
    public static final CustomPacketPayload.Type<AlphaHudDataPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("wolvcraft", "alpha_hud_data")
    );

    public static final StreamCodec<ByteBuf, AlphaHudDataPayload> STREAM_CODEC = StreamCodec.of(
        AlphaHudDataPayload::encode,
        AlphaHudDataPayload::decode
    );

    /**
     * The write order here is the wire format: decode reads the same fields in the same order, so
     * changing one method without the other shifts every later field.
     */
    private static void encode(ByteBuf buf, AlphaHudDataPayload p) {
        ByteBufCodecs.BOOL.encode(buf, p.active);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.packName);
        ByteBufCodecs.VAR_INT.encode(buf, p.memberCount);
        ByteBufCodecs.VAR_INT.encode(buf, p.avgMorale);
        ByteBufCodecs.VAR_INT.encode(buf, p.threatOrdinal);
        ByteBufCodecs.VAR_INT.encode(buf, p.alphaModeOrdinal);
        ByteBufCodecs.VAR_INT.encode(buf, p.howlCooldownSec);
        ByteBufCodecs.VAR_INT.encode(buf, p.orderCount);
        // The list is length-prefixed so decode knows how many strings follow; this size is sent
        // separately from orderCount, and decode does not compare the two.
        ByteBufCodecs.VAR_INT.encode(buf, p.activeOrderTypes.size());
        for (String s : p.activeOrderTypes) {
            ByteBufCodecs.STRING_UTF8.encode(buf, s);
        }
        // roleCounts is also length-prefixed; an empty array writes only a 0.
        ByteBufCodecs.VAR_INT.encode(buf, p.roleCounts.length);
        for (int c : p.roleCounts) {
            ByteBufCodecs.VAR_INT.encode(buf, c);
        }
    }

    private static AlphaHudDataPayload decode(ByteBuf buf) {
        boolean active = ByteBufCodecs.BOOL.decode(buf);
        String name = ByteBufCodecs.STRING_UTF8.decode(buf);
        int members = ByteBufCodecs.VAR_INT.decode(buf);
        int morale = ByteBufCodecs.VAR_INT.decode(buf);
        int threat = ByteBufCodecs.VAR_INT.decode(buf);
        int mode = ByteBufCodecs.VAR_INT.decode(buf);
        int howl = ByteBufCodecs.VAR_INT.decode(buf);
        int orderCount = ByteBufCodecs.VAR_INT.decode(buf);
        int typeCount = ByteBufCodecs.VAR_INT.decode(buf);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < typeCount; i++) {
            types.add(ByteBufCodecs.STRING_UTF8.decode(buf));
        }
        int rcLen = ByteBufCodecs.VAR_INT.decode(buf);
        int[] roles = new int[rcLen];
        for (int i = 0; i < rcLen; i++) {
            roles[i] = ByteBufCodecs.VAR_INT.decode(buf);
        }
        return new AlphaHudDataPayload(active, name, members, morale, threat, mode, howl, orderCount, types, roles);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Ordinals depend on enum declaration order, so reordering AlphaMode or ThreatLevel constants
     * changes what every sent number means.
     */
    public static AlphaHudDataPayload from(AlphaOrderSystem.AlphaHudSnapshot snap) {
        List<String> types = snap.activeOrders().stream().map(o -> o.type().name()).toList();
        return new AlphaHudDataPayload(
            snap.denActive(),
            snap.packName(),
            snap.memberCount(),
            snap.avgMorale(),
            snap.threatLevel().ordinal(),
            snap.alphaMode().ordinal(),
            snap.howlCooldownSec(),
            snap.activeOrders().size(),
            types,
            snap.roleCounts()
        );
    }

    /**
     * Bounds-checks the ordinal, so a negative value or one at or above values().length yields
     * NONE instead of throwing; threatLevel() below does the same for ThreatLevel.
     */
    public AlphaMode alphaMode() {
        AlphaMode[] v = AlphaMode.values();
        return alphaModeOrdinal >= 0 && alphaModeOrdinal < v.length ? v[alphaModeOrdinal] : AlphaMode.NONE;
    }

    public ThreatLevel threatLevel() {
        ThreatLevel[] v = ThreatLevel.values();
        return threatOrdinal >= 0 && threatOrdinal < v.length ? v[threatOrdinal] : ThreatLevel.NONE;
    }
}
