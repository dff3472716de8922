/*
 * Makes a single-stack item that sends a player's clicks on pack wolves, and clicks on nothing, to
 * the server-side pack systems. Clicking a wolf with no pack id tries to recruit it.
 * Sneak-clicking a recruited wolf moves it to the next role in a cycle. A plain click on a
 * recruited wolf opens its screen. Using the item in the air issues a GATHER order, and only an
 * accepted order plays the howl and fires its trigger. All changes happen on the server; the
 * client only reports the result.
 */
package com.zenratra.common.item;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.AlphaOrderSystem;
import com.zenratra.common.system.AlphaOrderType;
import com.zenratra.common.system.PackRecruitmentHelper;
import com.zenratra.common.system.WolfGuiOpener;
import com.zenratra.common.system.ai.RoleTransitionManager;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Croc d'Alpha - Le symbole du pouvoir du chef de meute.
 *
 * Interactions :
 * - Clic droit sur un loup : rapport de meute
 * - Sneak + clic droit sur un loup : assignation de role (cycle)
 * - Clic droit dans le vide : hurlement de ralliement
 */
public class AlphaFangItem extends Item {

    /**
     * Advancement granted through its "role_changed" criterion after a sneak-click role change
     * succeeds; if no advancement with this id is loaded, nothing is granted.
     */
    private static final ResourceLocation ADVANCEMENT_PREMIER_ORDRE =
            ResourceLocation.fromNamespaceAndPath("wolvcraft", "premier_ordre");

    public AlphaFangItem() {
        // Limited to one per stack.
        super(new Properties().stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.wolvcraft.alpha_fang.line1"));
        tooltip.add(Component.translatable("tooltip.wolvcraft.alpha_fang.line2"));
        tooltip.add(Component.translatable("tooltip.wolvcraft.alpha_fang.line3"));
        tooltip.add(Component.translatable("tooltip.wolvcraft.alpha_fang.line4"));
        tooltip.add(Component.translatable("tooltip.wolvcraft.alpha_fang.line5"));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Entities that are not pack wolves get PASS, so the game's other interaction handling
        // still runs for them.
        if (!(target instanceof PackWolfEntity wolf)) return InteractionResult.PASS;
        // The client stops here with SUCCESS, so the recruit, role and screen logic below runs
        // only on the server.
        if (player.level().isClientSide) return InteractionResult.SUCCESS;

        // Loup non recrute → recrutement
        if (wolf.getPackId() == null) {
            // Returns SUCCESS even when recruitment fails or the player is not a ServerPlayer, and
            // never goes on to the role or screen branches for that click.
            if (player instanceof ServerPlayer sp) PackRecruitmentHelper.tryRecruit(sp, wolf);
            return InteractionResult.SUCCESS;
        }

        // Sneaking picks role assignment over the pack screen.
        if (player.isShiftKeyDown()) {
            handleRoleChange(player, wolf);
        } else if (player instanceof ServerPlayer sp) {
            WolfGuiOpener.open(sp, wolf);
            ZenratraTriggers.USE_ALPHA_FANG_ON_WOLF.get().trigger(sp);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Returning PASS from the block click lets the game go on to use(), so right-clicking a
        // block also howls.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The ServerLevel pattern is needed because performHowl plays the sound and draws the
        // pitch from the server level.
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            performHowl(serverLevel, player);
        }
        // Reports success on both sides, even when the server refuses the GATHER order.
        return InteractionResultHolder.success(stack);
    }

    // ===== Logique interaction =====

    private void handleRoleChange(Player player, PackWolfEntity wolf) {

        // A wolf whose current role cannot be given to an NPC keeps it, and the player gets no
        // message.
        if (!wolf.getRole().isAssignableToNpc()) {
            return;
        }

        WolfRole nextRole = RoleTransitionManager.getCycledRole(wolf.getRole());
        // The trigger and advancement below fire only if RoleTransitionManager accepts the change
        // to the cycled role.
        if (!RoleTransitionManager.tryTransition(player, wolf, nextRole)) return;

        if (player instanceof ServerPlayer sp) {
            ZenratraTriggers.ASSIGN_ROLE.get().trigger(sp);
            grantAdvancement(sp, ADVANCEMENT_PREMIER_ORDRE, "role_changed");
        }
    }

    private void performHowl(ServerLevel serverLevel, Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        // A refused GATHER order means no sound and no trigger.
        if (!AlphaOrderSystem.issueOrder(sp, AlphaOrderType.GATHER)) return;

        // Passing null as the player sends the sound to every nearby listener, the howler
        // included; the pitch is 0.9 plus up to 0.2 at random, so between 0.9 and 1.1, at volume
        // 1.2.
        serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                ZenratraSounds.PACK_WOLF_HOWL.get(), SoundSource.NEUTRAL,
                1.2f, 0.9f + serverLevel.getRandom().nextFloat() * 0.2f);

        ZenratraTriggers.HOWL_RESPONSE.get().trigger(sp, 1);
    }

    /**
     * Grants the criterion at most once: it stops if the advancement is unknown, already done, or
     * already has that criterion completed. For example, a second role change finds "role_changed"
     * among the completed criteria and returns before award.
     */
    private static void grantAdvancement(ServerPlayer player, ResourceLocation advancementId, String criterion) {
        AdvancementHolder holder = player.server.getAdvancements().get(advancementId);
        if (holder == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) return;
        for (String c : progress.getCompletedCriteria()) {
            if (c.equals(criterion)) return;
        }
        player.getAdvancements().award(holder, criterion);
    }
}
