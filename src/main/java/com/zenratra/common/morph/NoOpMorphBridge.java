/*
 * Implements the morph bridge so it does nothing. Every query answers false or an empty list, and
 * every action is empty. Through the shared INSTANCE, callers can use the bridge without any morph
 * system present.
 */
package com.zenratra.common.morph;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Implementation par defaut : tous les appels sont sans effet. */
public final class NoOpMorphBridge implements IMorphBridge {

    public static final NoOpMorphBridge INSTANCE = new NoOpMorphBridge();

    /**
     * The private constructor keeps INSTANCE as the only object of this type.
     */
    private NoOpMorphBridge() {}

    @Override public boolean isMorphModPresent() { return false; }

    @Override public void onPlayerMorph(ServerPlayer player, String speciesId, boolean isMorphed, LivingEntity shapeEntity) {}

    @Override public boolean isPlayerMorphedAsWolf(Player player) { return false; }

    @Override public void blockMorphForPlayer(ServerPlayer player) {}

    @Override public void allowMorphForPlayer(ServerPlayer player) {}

    /**
     * Returns the shared immutable empty list, so callers cannot add instincts to it.
     */
    @Override public List<String> getActiveInstincts(ServerPlayer player) { return Collections.emptyList(); }

    @Override public void applyPackGlow(ServerPlayer alpha, boolean enable) {}
}
