/*
 * Handles right clicks on the den block on the server. It looks for meat in the clicked hand, then
 * in the other hand, and deposits as much as the den takes. It removes that many items from the
 * stack, reports the result to the player and cancels the event. Its HIGH priority runs it ahead
 * of normal-priority listeners.
 */
package com.zenratra.neoforge121.glue;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.registry.ZenratraBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Alimentation des tanières en viande au clic droit sur le {@code DenBlock}.
 */
@EventBusSubscriber(modid = "wolvcraft")
public final class DenMeatDepositEvents {

    private DenMeatDepositEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        // The client returns early, so meat stock and item counts only change on the server.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!event.getLevel().getBlockState(event.getPos()).is(ZenratraBlocks.DEN.get())) {
            return;
        }
        ServerPlayer player = (ServerPlayer) event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());
        // An empty clicked hand falls back to the other hand, so clicking with an empty main hand
        // still uses meat held in the off hand, and that stack is the one shrunk.
        if (stack.isEmpty()) {
            stack = player.getItemInHand(event.getHand() == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND);
        }
        if (stack.isEmpty() || !stack.is(ItemTags.MEAT)) {
            return;
        }
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof DenBlockEntity den)) {
            return;
        }
        // Caps the deposit at 200 minus the current stock: with 190 stored and 64 held, toAdd is
        // 10. The value depositMeat returns, not toAdd, decides how many items are removed.
        int toAdd = Math.min(stack.getCount(), 200 - den.getMeatStock());
        int added = den.depositMeat(toAdd);
        if (added > 0) {
            stack.shrink(added);
            player.sendSystemMessage(Component.translatable(
                    "message.wolvcraft.den.meat_deposited",
                    added, den.getMeatStock()));
        } else {
            player.sendSystemMessage(Component.translatable("message.wolvcraft.den.meat_full"));
        }
        // Cancelling with SUCCESS happens on both branches, a full den included, once a den was
        // clicked with meat in hand.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
