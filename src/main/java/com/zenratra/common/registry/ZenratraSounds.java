/*
 * Declares the sound events the mod plays and registers them under wolvcraft. Each entry uses the
 * same path twice, once as its registry id and once as the sound location built by rl, so both
 * strings must change together. The client looks that location up in the mod's sounds.json. Ids
 * are grouped by prefix: entity.pack_wolf for the wolf, block.den for the den and ui for interface
 * cues.
 */
package com.zenratra.common.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom sound events onder de {@code wolvcraft}-namespace. */
public final class ZenratraSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "wolvcraft");

    /**
     * createVariableRangeEvent gives no fixed range. The sound is heard up to 16 blocks at volume
     * 1 or lower, and up to 16 times the volume above that, so 32 blocks at volume 2.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_WOLF_HOWL =
            SOUND_EVENTS.register("entity.pack_wolf.howl",
                    () -> SoundEvent.createVariableRangeEvent(rl("entity.pack_wolf.howl")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_WOLF_WHIMPER =
            SOUND_EVENTS.register("entity.pack_wolf.whimper",
                    () -> SoundEvent.createVariableRangeEvent(rl("entity.pack_wolf.whimper")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_WOLF_GROWL =
            SOUND_EVENTS.register("entity.pack_wolf.growl",
                    () -> SoundEvent.createVariableRangeEvent(rl("entity.pack_wolf.growl")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_WOLF_DEATH =
            SOUND_EVENTS.register("entity.pack_wolf.death",
                    () -> SoundEvent.createVariableRangeEvent(rl("entity.pack_wolf.death")));

    /**
     * The only block sound here. Its path starts with block.den, so the sounds.json key must use
     * that same prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEN_ACTIVATE =
            SOUND_EVENTS.register("block.den.activate",
                    () -> SoundEvent.createVariableRangeEvent(rl("block.den.activate")));

    /**
     * The ON and OFF cues are separate events, so each can point to its own sound file in
     * sounds.json.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> UI_ALPHA_MODE_ON =
            SOUND_EVENTS.register("ui.alpha_mode_on",
                    () -> SoundEvent.createVariableRangeEvent(rl("ui.alpha_mode_on")));

    public static final DeferredHolder<SoundEvent, SoundEvent> UI_ALPHA_MODE_OFF =
            SOUND_EVENTS.register("ui.alpha_mode_off",
                    () -> SoundEvent.createVariableRangeEvent(rl("ui.alpha_mode_off")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ORDER_ISSUED =
            SOUND_EVENTS.register("ui.order_issued",
                    () -> SoundEvent.createVariableRangeEvent(rl("ui.order_issued")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ORDER_COMPLETE =
            SOUND_EVENTS.register("ui.order_complete",
                    () -> SoundEvent.createVariableRangeEvent(rl("ui.order_complete")));

    /**
     * Registered like the others under ui, so it has the same variable range as a world sound,
     * even though its name marks it as an interface cue.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HOWL_COOLDOWN =
            SOUND_EVENTS.register("ui.howl_cooldown",
                    () -> SoundEvent.createVariableRangeEvent(rl("ui.howl_cooldown")));

    /**
     * Declared last, but registry ids do not depend on declaration order, so new entries can go
     * anywhere in the class.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_WOLF_ALERT =
            SOUND_EVENTS.register("entity.pack_wolf.alert",
                    () -> SoundEvent.createVariableRangeEvent(rl("entity.pack_wolf.alert")));

    /**
     * Puts the wolvcraft namespace in front of the path: for example, rl("ui.howl_cooldown") gives
     * wolvcraft:ui.howl_cooldown. The suppliers above call it only at registration time, after the
     * class has fully loaded.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("wolvcraft", path);
    }

    private ZenratraSounds() {
    }

    /**
     * None of the SoundEvent holders is bound until this register is attached and the sound event
     * registry is filled.
     */
    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
