// Stand-in for the host (Minecraft 1.21.1): BlockItem, an item that places its block.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockItem extends Item {

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block where the click points (or in the clicked block if it can be replaced). */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /** Places the block (refused on a living entity), calls setPlacedBy, shrinks the stack unless creative. */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.getStateForPlacement(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Real placement checks canSurvive and tests the state's collision shape against every
        // entity that blocks building, not only living ones anywhere in the full block.
        if (state.blocksMotion() && !level.getEntitiesOfClass(LivingEntity.class, new AABB(pos),
                e -> e.isAlive() && !e.isSpectator()).isEmpty()) {
            return InteractionResult.FAIL;
        }
        if (!level.setBlock(pos, state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        BlockState placed = level.getBlockState(pos);
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        if (placed.is(block)) {
            block.setPlacedBy(level, pos, placed, player, stack);
        }
        if (player == null || !player.isCreative()) {
            stack.shrink(1);
        }
        // No place sound or game event is emitted here, unlike the real method.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    @Override
    protected String createDescriptionId(ResourceLocation key) {
        return block.getDescriptionId();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        block.appendHoverText(stack, context, tooltip, flag);
    }
}
