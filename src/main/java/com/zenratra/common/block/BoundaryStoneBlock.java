package com.zenratra.common.block;

import com.mojang.serialization.MapCodec;
import com.zenratra.common.block.entity.BoundaryStoneBlockEntity;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.util.BoundaryStoneHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pierre de marque : borne la frontière du territoire de la meute qui l'a posée. Placing it does
 * what /wolvcraft territory mark does; breaking it is reported to the pack's territory.
 */
public class BoundaryStoneBlock extends BaseEntityBlock {
    private static final MapCodec<BoundaryStoneBlock> CODEC = simpleCodec(BoundaryStoneBlock::new);

    @Override
    public MapCodec<BoundaryStoneBlock> codec() {
        return CODEC;
    }

    public BoundaryStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoundaryStoneBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Client side and placers that are not server players get no checks, and the stone stays
        // without a pack.
        if (level.isClientSide || !(placer instanceof ServerPlayer player)) {
            return;
        }
        // The placed block is taken away first: tryPlace sets the stone on the ground block itself,
        // with the checks and messages of /wolvcraft territory mark, and needs the spot free.
        level.setBlock(pos, level.getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        if (!BoundaryStoneHelper.tryPlace(player, (ServerLevel) level, pos.below())) {
            // Refused: the spot stays empty and one stone is refunded, dropped at pos when the
            // inventory is full.
            ItemStack returnItem = new ItemStack(ZenratraBlocks.BOUNDARY_STONE_ITEM.get());
            if (!player.getInventory().add(returnItem)) {
                Block.popResource(level, pos, returnItem);
            }
        }
    }

    /** Clic droit — depuis quand la frontière tient, intrusions repoussées. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel sl && level.getBlockEntity(pos) instanceof BoundaryStoneBlockEntity be) {
            be.sendInfo(player, sl);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The player's break is reported here; the stone's pack is then cleared, so the onRemove
        // that follows finds none and does not report the break a second time without the player.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BoundaryStoneBlockEntity be) {
            BoundaryStoneHelper.onStoneBroken(level, pos, be, player);
            be.initialize(null, be.getPoseTime());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removal with no player (explosion, /setblock, ...). Must run before super.onRemove,
        // which removes the block entity.
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof BoundaryStoneBlockEntity be) {
            BoundaryStoneHelper.onStoneBroken(level, pos, be, null);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
