// Stand-in for the host (Minecraft 1.21.1): the player on this client, following its server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

/** Copies its server player each client tick (syncFrom); messages go to the server player's listener. */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    private final ServerPlayer followed;

    /** Host-side constructor: the local player of this client, following the given server player. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer followed) {
        super(level, followed.getScoreboardName(), followed.getUUID());
        this.minecraft = minecraft;
        this.followed = followed;
        syncFrom(followed);
    }

    /** Host-side: the server player this one follows. */
    public ServerPlayer getFollowed() {
        return followed;
    }

    /** Host-side: copies position, rotation, crouching, health and hand items (copies) from the server player. */
    public void syncFrom(ServerPlayer source) {
        moveTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
        setShiftKeyDown(source.isShiftKeyDown());
        setHealth(source.getHealth());
        for (InteractionHand hand : InteractionHand.values()) {
            setItemInHand(hand, source.getItemInHand(hand).copy());
        }
    }

    /** To the server player's message listener (the launcher's prints it and puts it on the HUD), else the HUD. */
    public void displayClientMessage(Component message, boolean actionBar) {
        if (followed.messageListener != null) {
            followed.messageListener.accept(message, actionBar);
        } else {
            minecraft.gui.addMessage(message, actionBar);
        }
    }

    @Override
    public boolean isSpectator() {
        return followed.isSpectator();
    }

    @Override
    public boolean isCreative() {
        return followed.isCreative();
    }
}
