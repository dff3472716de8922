/*
 * Lists what the mod asks of an outside morph system: whether one is present, morph events,
 * blocking or allowing morphs per player, active instincts, and pack glow for an alpha.
 */
package com.zenratra.common.morph;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Bridge vers une solution de morph externe.
 * WolvCraft consomme via cette interface uniquement.
 */
public interface IMorphBridge {
    boolean isMorphModPresent();
    void onPlayerMorph(ServerPlayer player, String speciesEntityId, boolean isMorphed, LivingEntity shapeEntity);
    boolean isPlayerMorphedAsWolf(Player player);
    void blockMorphForPlayer(ServerPlayer player);
    void allowMorphForPlayer(ServerPlayer player);
    List<String> getActiveInstincts(ServerPlayer player);
    void applyPackGlow(ServerPlayer alpha, boolean enable);
    /**
     * Has a default of false, so an implementation that cannot morph a player into a wolf need not
     * override it.
     */
    default boolean tryMorphAsWolf(ServerPlayer player) { return false; }
}
