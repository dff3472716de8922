// Stand-in for the host (NeoForge 21.1): NeoForgeRegistries, NeoForge's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {

    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.registerRegistry(Keys.ATTACHMENT_TYPES);

    /** Host-side: loads this class so its registries are in BuiltInRegistries.REGISTRY. */
    public static void bootstrap() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
    }
}
