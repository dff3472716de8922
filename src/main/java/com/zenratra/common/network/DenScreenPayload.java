/*
 * Carries a snapshot of one den for a screen: position, pack name, counts, warnings, per-role
 * counts, a byte grid around a map chunk centre, named wolf markers, a roster and scout queues.
 * STREAM_CODEC routes writes through encode and reads through decode, and decode must read every
 * field in exactly the order encode writes it. Each variable-length part is preceded by a VarInt
 * count so the reader can size its array or list. The roster and scout-queue sections are read
 * only while bytes remain, so a buffer that ends after the markers decodes with both lists empty.
 */
package com.zenratra.common.network;

import com.zenratra.common.entity.WolfRole;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Full DenScreen sync: identity, stats, map grid, wolf markers, roster, scout queues. */
public record DenScreenPayload(
        int denX,
        int denY,
        int denZ,
        String packName,
        int territoryRadius,
        int memberCount,
        int maxMembers,
        int loadedCount,
        int meatStock,
        int avgMorale,
        int threatOrdinal,
        boolean lowMoraleWarning,
        boolean noMeatWarning,
        boolean morphSyncActive,
        int[] roleCounts,
        int mapCenterChunkX,
        int mapCenterChunkZ,
        byte[] mapCells,
        List<DenMapWolfMarker> mapWolfMarkers,
        List<DenWolfRosterEntry> roster,
        List<DenScoutQueueEntry> scoutQueues
) implements CustomPacketPayload {

    /**
     * The id wolvcraft:den_screen is what the network layer uses to pair this payload with its
     * codec and handler on both sides.
     */
    public static final Type<DenScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wolvcraft", "den_screen"));

    /**
     * Both directions delegate to the static helpers below, so any field added must be added to
     * encode and decode at the same position.
     */
    public static final StreamCodec<ByteBuf, DenScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> encode(buf, p),
            DenScreenPayload::decode
    );

    /**
     * Numbers go out as VarInts, so small values such as a morale of 80 take one byte and 300
     * takes two. Minecraft's VarInt does not zigzag-encode, so a negative coordinate like denX =
     * -100 always costs five bytes.
     */
    private static void encode(ByteBuf buf, DenScreenPayload p) {
        ByteBufCodecs.VAR_INT.encode(buf, p.denX);
        ByteBufCodecs.VAR_INT.encode(buf, p.denY);
        ByteBufCodecs.VAR_INT.encode(buf, p.denZ);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.packName);
        ByteBufCodecs.VAR_INT.encode(buf, p.territoryRadius);
        ByteBufCodecs.VAR_INT.encode(buf, p.memberCount);
        ByteBufCodecs.VAR_INT.encode(buf, p.maxMembers);
        ByteBufCodecs.VAR_INT.encode(buf, p.loadedCount);
        ByteBufCodecs.VAR_INT.encode(buf, p.meatStock);
        ByteBufCodecs.VAR_INT.encode(buf, p.avgMorale);
        ByteBufCodecs.VAR_INT.encode(buf, p.threatOrdinal);
        ByteBufCodecs.BOOL.encode(buf, p.lowMoraleWarning);
        ByteBufCodecs.BOOL.encode(buf, p.noMeatWarning);
        ByteBufCodecs.BOOL.encode(buf, p.morphSyncActive);
        // The array length is written first so decode can allocate it. Nothing here ties that
        // length to the number of WolfRole constants; the receiver gets whatever length the sender
        // built.
        ByteBufCodecs.VAR_INT.encode(buf, p.roleCounts.length);
        for (int c : p.roleCounts) {
            ByteBufCodecs.VAR_INT.encode(buf, c);
        }
        ByteBufCodecs.VAR_INT.encode(buf, p.mapCenterChunkX);
        ByteBufCodecs.VAR_INT.encode(buf, p.mapCenterChunkZ);
        // The grid is copied as raw bytes after its length, with no per-cell encoding. A 16-cell
        // grid costs a one-byte length plus 16 bytes.
        ByteBufCodecs.VAR_INT.encode(buf, p.mapCells.length);
        buf.writeBytes(p.mapCells);
        ByteBufCodecs.VAR_INT.encode(buf, p.mapWolfMarkers.size());
        for (DenMapWolfMarker m : p.mapWolfMarkers) {
            ByteBufCodecs.VAR_INT.encode(buf, m.relDx());
            ByteBufCodecs.VAR_INT.encode(buf, m.relDz());
            ByteBufCodecs.STRING_UTF8.encode(buf, m.name());
        }
        ByteBufCodecs.VAR_INT.encode(buf, p.roster.size());
        for (DenWolfRosterEntry w : p.roster) {
            ByteBufCodecs.VAR_INT.encode(buf, w.entityId());
            ByteBufCodecs.STRING_UTF8.encode(buf, w.name());
            ByteBufCodecs.STRING_UTF8.encode(buf, w.roleId());
            ByteBufCodecs.VAR_INT.encode(buf, w.morale());
        }
        ByteBufCodecs.VAR_INT.encode(buf, p.scoutQueues.size());
        for (DenScoutQueueEntry q : p.scoutQueues) {
            ByteBufCodecs.STRING_UTF8.encode(buf, q.wolfName());
            ByteBufCodecs.VAR_INT.encode(buf, q.wolfEntityId());
            ByteBufCodecs.STRING_UTF8.encode(buf, q.scoutState());
            ByteBufCodecs.VAR_INT.encode(buf, q.activeRelDx());
            ByteBufCodecs.VAR_INT.encode(buf, q.activeRelDz());
            // Only queueRelDx's length is written, and the loop reads queueRelDz at the same
            // index, so queueRelDz must be at least as long or the loop throws
            // ArrayIndexOutOfBoundsException. The pairs go out interleaved as dx0, dz0, dx1, dz1.
            ByteBufCodecs.VAR_INT.encode(buf, q.queueRelDx().length);
            for (int i = 0; i < q.queueRelDx().length; i++) {
                ByteBufCodecs.VAR_INT.encode(buf, q.queueRelDx()[i]);
                ByteBufCodecs.VAR_INT.encode(buf, q.queueRelDz()[i]);
            }
        }
    }

    /**
     * Reads the fields back in the same order encode wrote them; a mismatch here shifts every
     * later field and corrupts the rest of the payload.
     */
    private static DenScreenPayload decode(ByteBuf buf) {
        int denX = ByteBufCodecs.VAR_INT.decode(buf);
        int denY = ByteBufCodecs.VAR_INT.decode(buf);
        int denZ = ByteBufCodecs.VAR_INT.decode(buf);
        String packName = ByteBufCodecs.STRING_UTF8.decode(buf);
        int territoryRadius = ByteBufCodecs.VAR_INT.decode(buf);
        int memberCount = ByteBufCodecs.VAR_INT.decode(buf);
        int maxMembers = ByteBufCodecs.VAR_INT.decode(buf);
        int loadedCount = ByteBufCodecs.VAR_INT.decode(buf);
        int meatStock = ByteBufCodecs.VAR_INT.decode(buf);
        int avgMorale = ByteBufCodecs.VAR_INT.decode(buf);
        int threatOrdinal = ByteBufCodecs.VAR_INT.decode(buf);
        boolean lowMorale = ByteBufCodecs.BOOL.decode(buf);
        boolean noMeat = ByteBufCodecs.BOOL.decode(buf);
        boolean morphSync = ByteBufCodecs.BOOL.decode(buf);
        // The array is sized from the wire value alone, not from WolfRole, so its length matches
        // what the sender wrote.
        int roleLen = ByteBufCodecs.VAR_INT.decode(buf);
        int[] roles = new int[roleLen];
        for (int i = 0; i < roleLen; i++) {
            roles[i] = ByteBufCodecs.VAR_INT.decode(buf);
        }
        int mapCx = ByteBufCodecs.VAR_INT.decode(buf);
        int mapCz = ByteBufCodecs.VAR_INT.decode(buf);
        int mapLen = ByteBufCodecs.VAR_INT.decode(buf);
        byte[] mapCells = new byte[mapLen];
        // readBytes fills the whole array and throws if fewer bytes are readable than the
        // announced length.
        buf.readBytes(mapCells);
        int markerCount = ByteBufCodecs.VAR_INT.decode(buf);
        List<DenMapWolfMarker> markers = new ArrayList<>(markerCount);
        for (int i = 0; i < markerCount; i++) {
            // Java evaluates constructor arguments left to right, so the reads happen in dx, dz,
            // name order, matching encode.
            markers.add(new DenMapWolfMarker(
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf)));
        }
        // Defaults to an empty list when the buffer is already exhausted, which lets a shorter
        // message that stops after the markers still decode.
        List<DenWolfRosterEntry> roster = Collections.emptyList();
        if (buf.isReadable()) {
            int rosterCount = ByteBufCodecs.VAR_INT.decode(buf);
            roster = new ArrayList<>(rosterCount);
            for (int i = 0; i < rosterCount; i++) {
                roster.add(new DenWolfRosterEntry(
                        ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.STRING_UTF8.decode(buf),
                        ByteBufCodecs.STRING_UTF8.decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf)));
            }
        }
        // The same optional rule applies independently, so a buffer holding a roster but nothing
        // after it yields an empty scout-queue list.
        List<DenScoutQueueEntry> scoutQueues = Collections.emptyList();
        if (buf.isReadable()) {
            int queueCount = ByteBufCodecs.VAR_INT.decode(buf);
            scoutQueues = new ArrayList<>(queueCount);
            for (int i = 0; i < queueCount; i++) {
                String wolfName = ByteBufCodecs.STRING_UTF8.decode(buf);
                int entityId = ByteBufCodecs.VAR_INT.decode(buf);
                String state = ByteBufCodecs.STRING_UTF8.decode(buf);
                int activeDx = ByteBufCodecs.VAR_INT.decode(buf);
                int activeDz = ByteBufCodecs.VAR_INT.decode(buf);
                int qLen = ByteBufCodecs.VAR_INT.decode(buf);
                int[] qdx = new int[qLen];
                int[] qdz = new int[qLen];
                // Reads the interleaved dx/dz pairs back into two parallel arrays of equal length
                // qLen.
                for (int j = 0; j < qLen; j++) {
                    qdx[j] = ByteBufCodecs.VAR_INT.decode(buf);
                    qdz[j] = ByteBufCodecs.VAR_INT.decode(buf);
                }
                scoutQueues.add(new DenScoutQueueEntry(
                        wolfName, entityId, state, activeDx, activeDz, qdx, qdz));
            }
        }
        // The three lists are wrapped unmodifiable, while the roles and mapCells arrays are passed
        // as they are and can still be written by whoever holds them.
        return new DenScreenPayload(denX, denY, denZ, packName, territoryRadius,
                memberCount, maxMembers, loadedCount, meatStock, avgMorale, threatOrdinal,
                lowMorale, noMeat, morphSync, roles, mapCx, mapCz, mapCells,
                Collections.unmodifiableList(markers), Collections.unmodifiableList(roster),
                Collections.unmodifiableList(scoutQueues));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant, so every instance reports the same id.
        return TYPE;
    }

    /**
     * Returns a zero-filled array with one slot per WolfRole constant, sized from the enum at call
     * time.
     */
    public static int[] emptyRoleCounts() {
        return new int[WolfRole.values().length];
    }
}
