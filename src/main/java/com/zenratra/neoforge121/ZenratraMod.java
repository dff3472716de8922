/*
 * Mod entry point: the constructor hooks registries, config and networking onto the mod event bus,
 * then defers role-goal and morph-bridge setup to the common setup event. That deferred work goes
 * through enqueueWork, so it runs on the main thread rather than on the parallel setup dispatch.
 */
package com.zenratra.neoforge121;

import com.zenratra.common.config.ZenratraConfig;
import com.zenratra.common.system.ai.RoleGoalRegistry;
import com.zenratra.neoforge121.glue.WolfcraftMorphGlue;
import com.zenratra.neoforge121.network.ZenratraNetwork;
import com.zenratra.neoforge121.registry.ZenratraRegistries;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Point d'entrée NeoForge — le {@link ModContainer} injecté sert à enregistrer
 * {@link ZenratraConfig}.
 */
@Mod("wolvcraft")
public class ZenratraMod {
    public ZenratraMod(IEventBus modEventBus, ModContainer modContainer) {
        ZenratraRegistries.register(modEventBus);
        ZenratraConfig.register(modContainer);
        ZenratraNetwork.register(modEventBus);

        modEventBus.addListener(ZenratraMod::onCommonSetup);
    }

    /**
     * The queued lambda runs RoleGoalRegistry.init before the morph bridge is set up.
     */
    private static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            RoleGoalRegistry.init();
            WolfcraftMorphGlue.initMorphBridge();
        });
    }
}
