/*
 * Declares one data attachment type that holds per-player pack data, and hooks its register onto
 * the mod event bus. The type is built lazily when NeoForge fires its registry event, so
 * PACK_PLAYER_DATA.get() works only after register(modEventBus) has run and registration has
 * finished.
 */
package com.zenratra.common.registry;

import com.zenratra.common.player.PackPlayerData;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** NeoForge Attachments registration voor pack-data van spelers die na de dood behouden blijft. */
public final class ZenratraAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(
            NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "wolvcraft");

    /**
     * Each holder gets a fresh PackPlayerData from the no-argument constructor on first access,
     * CODEC writes it into the player's saved data, and copyOnDeath carries it over to the
     * respawned player.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PackPlayerData>> PACK_PLAYER_DATA =
            ATTACHMENT_TYPES.register("pack_player_data", () -> AttachmentType
                    .builder(PackPlayerData::new)
                    .serialize(PackPlayerData.CODEC)
                    .copyOnDeath()
                    .build());

    private ZenratraAttachments() {
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
