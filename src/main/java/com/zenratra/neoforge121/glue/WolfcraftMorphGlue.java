/*
 * Bridges an optional shape-morphing mod into the pack systems and drives per-player pack work on
 * the server. initMorphBridge runs once. When the mod is present it installs the reflective bridge
 * and hooks the mod's SWAP_SHAPE event with a dynamic proxy; otherwise it installs the no-op
 * bridge. Each swap on a server player then goes to MorphIntegrationBridge.onPlayerMorph with the
 * target's entity type id, and the player handlers run login restoration and the timed pack work.
 */
package com.zenratra.neoforge121.glue;

import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.morph.NoOpMorphBridge;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.AlphaInstinctSystem;
import com.zenratra.common.system.AlphaOrderSystem;
import com.zenratra.common.system.AlphaTerritoryMorphSystem;
import com.zenratra.common.system.MorphIntegrationBridge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wolvcraft")
public final class WolfcraftMorphGlue {

    /**
     * Becomes true after the first initMorphBridge call, so later calls return early and the
     * chosen bridge is never replaced or registered twice.
     */
    private static boolean registered;

    public static void initMorphBridge() {
        if (registered) return;

        ReflectiveWalkersMorphBridge reflective = new ReflectiveWalkersMorphBridge();
        if (reflective.isMorphModPresent()) {
            MorphBridges.setBridge(reflective);
            registerSwapShapeCallback();
        } else {
            MorphBridges.setBridge(NoOpMorphBridge.INSTANCE);
        }

        registered = true;
    }

    private static void registerSwapShapeCallback() {
        // The two candidate names for the event class are tried in order. The first whose
        // SWAP_SHAPE field is typed with an interface callback gets the handler.
        String[] eventNames = {
            "tocraft.walkers.api.events.ShapeEvents",
            "dev.tocraft.walkers.api.events.ShapeEvents"
        };

        for (String eventsClass : eventNames) {
            // Any reflective failure is swallowed and the next name is tried: a missing class,
            // field or register method, or an access or invocation error. If both names fail, no
            // callback exists and nothing reports it.
            try {
                Class<?> clazz = Class.forName(eventsClass);
                Field swapField = clazz.getField("SWAP_SHAPE");
                Class<?> callbackType = eventCallbackType(swapField);
                if (callbackType == null || !callbackType.isInterface()) {
                    continue;
                }
                Object swapEvent = swapField.get(null);
                // getMethod needs the exact parameter type, which is why the callback interface is
                // read from the field's generic type.
                Method register = swapEvent.getClass().getMethod("register", callbackType);
                Object proxy = Proxy.newProxyInstance(
                    callbackType.getClassLoader(),
                    new Class<?>[]{callbackType},
                    shapeSwapHandler()
                );
                register.invoke(swapEvent, proxy);
                // Returning here keeps the handler from being registered twice when both names
                // resolve.
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * Reads the single type argument of the field's declared type, such as Callback in
     * Event<Callback>. It returns null for a raw type, several arguments, or a non-class argument
     * like a wildcard.
     */
    @Nullable
    private static Class<?> eventCallbackType(Field eventField) {
        Type generic = eventField.getGenericType();
        if (generic instanceof ParameterizedType pt && pt.getActualTypeArguments().length == 1) {
            Type arg = pt.getActualTypeArguments()[0];
            return arg instanceof Class<?> c ? c : null;
        }
        return null;
    }

    private static InvocationHandler shapeSwapHandler() {
        // Every method invoked on the proxy lands here, and anything other than swap with at least
        // one argument answers PASS.
        return (proxy, method, args) -> {
            if (!"swap".equals(method.getName()) || args == null || args.length == 0) {
                return InteractionResult.PASS;
            }
            if (!(args[0] instanceof ServerPlayer player)) {
                return InteractionResult.PASS;
            }
            // The second argument is the new shape. If it is missing or not a LivingEntity, null
            // is passed on as no morph target.
            LivingEntity to = null;
            if (args.length > 1) {
                if (args[1] instanceof LivingEntity le) {
                    to = le;
                }
            }
            return onSwapShape(player, to);
        };
    }

    private static InteractionResult onSwapShape(
        ServerPlayer player,
        @Nullable LivingEntity to
    ) {
        // Species is minecraft:empty when there is no target or its type has no registry key, and
        // a wolf target gives minecraft:wolf. The morphed flag is just whether a target exists,
        // and the result is PASS in every case.
        String species = "minecraft:empty";
        if (to != null) {
            var id = BuiltInRegistries.ENTITY_TYPE.getKey(to.getType());
            if (id != null) {
                species = id.toString();
            }
        }
        MorphIntegrationBridge.onPlayerMorph(player, species, to != null, to);
        return InteractionResult.PASS;
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AlphaOrderSystem.restoreOrdersFromDen(player);
        AlphaHudSync.sendToPlayer(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide) return;

        // Intervals use the player's own tickCount: systems run every 20 ticks, the HUD every 40
        // and the wolf check every 60. At tickCount 120 all three run in this order.
        if (player.tickCount % 20 == 0) {
            AlphaOrderSystem.tickPlayer(player);
            AlphaInstinctSystem.tick(player);
            AlphaTerritoryMorphSystem.tick(player);
        }

        if (player.tickCount % 40 == 0) {
            PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            if (data.hasPackId()) {
                AlphaHudSync.sendToPlayer(player);
            }
        }

        if (player.tickCount % 60 == 0 && MorphBridges.get().isPlayerMorphedAsWolf(player)) {
            PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            // The mode is switched only for pack members not already in WOLF mode, so the HUD is
            // sent once per change. Nothing here switches the mode back.
            if (data.hasPackId() && data.getAlphaMode() != AlphaMode.WOLF) {
                data.setAlphaMode(AlphaMode.WOLF);
                AlphaHudSync.sendToPlayer(player);
            }
        }
    }
}
