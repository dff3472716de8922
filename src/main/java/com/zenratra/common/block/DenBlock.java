/*
 * Defines the pack den block, which has a horizontal facing, an active flag and a block entity
 * that ticks only on the server. When a server player places it, setPlacedBy checks two rules: the
 * player must not already be in a pack, and no territory or other tracked den may lie within 128
 * blocks. If either check fails, the block is removed and the item given back; if both pass, the
 * den entity is initialized with that player. Right-clicks either put meat into the den's stock or
 * open the den screen through DenGuiOpener. Replacing the block with a different block dissolves
 * the pack.
 */
package com.zenratra.common.block;

import com.mojang.serialization.MapCodec;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraBlockEntities;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.system.DenGuiOpener;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class DenBlock extends BaseEntityBlock {
    /**
     * Uses the vanilla horizontal facing property, so only the four compass directions are valid.
     */
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * simpleCodec rebuilds the block from its Properties, and codec() returns this one shared
     * instance.
     */
    private static final MapCodec<DenBlock> CODEC = simpleCodec(DenBlock::new);

    @Override
    public MapCodec<DenBlock> codec() {
        return CODEC;
    }

    public DenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is north-facing and inactive, and placement only overrides the facing, so
        // every newly placed den starts inactive.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns toward the placer: a player looking north gets horizontal direction
        // NORTH, so FACING becomes SOUTH.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so this is needed for the block model
        // to be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DenBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper returns null unless type is the den entity
        // type.
        if (level.isClientSide) {
            return null;
        }
        return createTickerHelper(type, ZenratraBlockEntities.DEN.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> DenBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Placement by anything other than a server player stops here, so no den is initialized.
        if (level.isClientSide || !(placer instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel serverLevel = (ServerLevel) level;
        var territoryData = PackTerritoryData.get(serverLevel);
        // 128 * 128.0 is 16384.0, compared against squared distance so no square root is taken;
        // skipping equal positions keeps this den from matching its own entry in TRACKED_DENS.
        boolean tooClose = territoryData.isTooCloseToAnyTerritory(pos, 128.0)
                || DenBlockEntity.TRACKED_DENS.stream().anyMatch(other ->
                !other.equals(pos) && other.distSqr(pos) <= 128 * 128.0);

        ZenratraDebug.log("den", "Den placement at {} by {} — distance check: tooClose={}", pos, player.getName().getString(), tooClose);
        PackPlayerData packData = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        // The pack check runs before the distance check, so a player already in a pack gets that
        // message even when the spot is also too close.
        if (packData.hasPackId()) {
            // Replaces the den with the block form of the fluid at that spot, which is air unless
            // the spot held a fluid.
            level.setBlock(pos, level.getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            ItemStack returnItem = new ItemStack(ZenratraBlocks.DEN_ITEM.get());
            // If the inventory is full, the returned den item is dropped at the den's position.
            if (!player.getInventory().add(returnItem)) {
                Block.popResource(level, pos, returnItem);
            }
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.already_has_pack"));
            return;
        }
        if (tooClose) {
            level.setBlock(pos, level.getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            ItemStack returnItem = new ItemStack(ZenratraBlocks.DEN_ITEM.get());
            if (!player.getInventory().add(returnItem)) {
                Block.popResource(level, pos, returnItem);
            }
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.too_close"));
            return;
        }
        // Only reached after both checks pass, so initialization happens once for a valid founder.
        if (level.getBlockEntity(pos) instanceof DenBlockEntity den) {
            den.initialize(player);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // These lines are literal text, not translation keys, so they are shown the same in every
        // language.
        tooltip.add(Component.literal("§6Le Cœur de la Meute."));
        tooltip.add(Component.literal("§7Pose-le pour fonder ta meute."));
        tooltip.add(Component.literal("§8Une seule tanière par territoire.").withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Clic à la main vide — ouvre la Tanière. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        openDenGui(level, pos, player);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Clic droit avec un item — la viande est déposée au stock ; les autres items passent à l'interaction par défaut. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemInteractionResult meat = tryMeatDeposit(level, pos, player, stack);
        // Any result other than PASS means the hand held meat and the deposit branch already
        // handled the click.
        if (meat != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            return meat;
        }
        // Non-meat items fall through to the default interaction, and only an empty hand opens the
        // screen from here.
        if (!stack.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        openDenGui(level, pos, player);
        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Dépose la viande du joueur dans le stock de la Tanière.
     * @return SUCCESS si la main contenait de la viande (déposée ou plein), PASS sinon.
     */
    private static ItemInteractionResult tryMeatDeposit(Level level, BlockPos pos, Player player, ItemStack stack) {
        // The client always gets PASS here, so only the server changes the stock and the stack.
        if (level.isClientSide || stack.isEmpty() || !stack.is(ItemTags.MEAT)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!(level.getBlockEntity(pos) instanceof DenBlockEntity den) || !(player instanceof ServerPlayer sp)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Stock is capped at 200. With stock 190 and 16 in hand, toAdd is 10 and 6 stay in hand.
        // At 200, toAdd is 0 or below, and only a positive return shrinks the stack.
        int toAdd = Math.min(stack.getCount(), 200 - den.getMeatStock());
        // The stack shrinks by what depositMeat reports as accepted, not by toAdd, so it stays in
        // line with the den's actual stock.
        int added = den.depositMeat(toAdd);
        if (added > 0) {
            stack.shrink(added);
            sp.sendSystemMessage(Component.translatable("message.wolvcraft.den.meat_deposited", added, den.getMeatStock()));
        } else {
            sp.sendSystemMessage(Component.translatable("message.wolvcraft.den.meat_full"));
        }
        // SUCCESS is returned even when the stock is full, so meat in hand never falls through to
        // other interactions.
        return ItemInteractionResult.SUCCESS;
    }

    /** Ouvre la Tanière pour [sp] à la tanière côté serveur — voir {@link DenGuiOpener}. */
    private static void openDenGui(Level level, BlockPos pos, Player player) {
        // Both guards are needed because DenGuiOpener takes server-side player, level and den
        // types.
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof DenBlockEntity den)) return;
        if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl)) return;
        DenGuiOpener.open(sp, den, sl);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // newState.is(this) is true when only FACING or ACTIVE changes, so the pack is dissolved
        // only when another block takes the place.
        if (!newState.is(this) && !level.isClientSide && level.getBlockEntity(pos) instanceof DenBlockEntity den) {
            den.dissolvePack((ServerLevel) level);
        }
        // The base call removes the block entity, so the den has to be fetched and dissolved
        // before it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
