/*
 * Stores which pack a boundary stone belongs to and the game tick when it was placed, and saves
 * both in NBT. The owner calls initialize to set these values. sendInfo then looks up the pack's
 * territory and tells a player how many whole minutes the stone has stood and how many intrusions
 * the territory has counted.
 */
package com.zenratra.common.block.entity;

import com.zenratra.common.ZenratraLore;
import com.zenratra.common.registry.ZenratraBlockEntities;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BoundaryStoneBlockEntity extends BlockEntity {
    /**
     * Stays null until initialize runs, and sendInfo does nothing while it is null.
     */
    @Nullable
    private UUID packId;
    private long poseTime;

    public BoundaryStoneBlockEntity(BlockPos pos, BlockState state) {
        super(ZenratraBlockEntities.BOUNDARY_STONE.get(), pos, state);
    }

    public void initialize(UUID packId, long gameTime) {
        this.packId = packId;
        this.poseTime = gameTime;
        // Marks the entity as changed so the new owner and time are written on the next save.
        setChanged();
    }

    @Nullable
    public UUID getPackId() {
        return packId;
    }

    public long getPoseTime() {
        return poseTime;
    }

    public void sendInfo(Player player, ServerLevel level) {
        if (packId == null) {
            return;
        }
        TerritoryEntry territory = PackTerritoryData.get(level).getTerritory(packId);
        // A pack with no territory entry also gives no output.
        if (territory == null) {
            return;
        }
        long elapsed = level.getGameTime() - poseTime;
        // There are 1200 ticks in a minute (20 per second): 36000 elapsed ticks gives 30, and any
        // value up to 1199 gives 0 because the division truncates.
        long minutes = elapsed / 1200L;
        player.sendSystemMessage(Component.literal(ZenratraLore.PREFIX + "§7Cette frontière tient depuis §f" + minutes + " min§7."));
        player.sendSystemMessage(Component.literal(ZenratraLore.PREFIX + "§8" + territory.intruderCount() + " intrusions ont été repoussées depuis sa pose."));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // packId is written only when set, which lets loading tell an unset stone apart from a set
        // one.
        if (packId != null) {
            tag.put("packId", NbtUtils.createUUID(packId));
        }
        tag.putLong("poseTime", poseTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key loads as null, and a missing poseTime reads as 0.
        this.packId = tag.contains("packId") ? NbtUtils.loadUUID(Objects.requireNonNull(tag.get("packId"))) : null;
        this.poseTime = tag.getLong("poseTime");
    }
}
