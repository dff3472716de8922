// Stand-in for the host (NeoForge 21.1): AttachmentHolder, the attachment map of Entity and BlockEntity.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps attachment values in an identity map, creating each from its type's default on first
 * getData, and writes or reads the ones with a codec as NBT keyed by registry id; unlike NeoForge,
 * whose save and load methods take a HolderLookup.Provider, this stub encodes and decodes on plain
 * NbtOps.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(AttachmentHolder.class);

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    /** Host-side: the attachments that have a codec, keyed by type id. */
    public CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null && type.codec() != null) {
                encode(type, value, id).result().ifPresent(t -> tag.put(id.toString(), t));
            }
        });
        return tag;
    }

    /** Host-side: reads what {@link #serializeAttachments()} wrote; unknown or bad entries are logged and skipped. */
    public void deserializeAttachments(CompoundTag tag) {
        for (ResourceLocation id : NeoForgeRegistries.ATTACHMENT_TYPES.keySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            if (tag != null && tag.contains(id.toString()) && type.codec() != null) {
                decodeInto(type, tag.get(id.toString()), id);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<Tag> encode(AttachmentType<T> type, Object value, ResourceLocation id) {
        DataResult<Tag> result = type.codec().encodeStart(NbtOps.INSTANCE, (T) value);
        result.error().ifPresent(err -> LOGGER.error("Could not save attachment {}: {}", id, err.message()));
        return result;
    }

    private <T> void decodeInto(AttachmentType<T> type, Tag tag, ResourceLocation id) {
        DataResult<T> result = type.codec().parse(NbtOps.INSTANCE, tag);
        result.error().ifPresent(err -> LOGGER.error("Could not load attachment {}: {}", id, err.message()));
        result.result().ifPresent(value -> attachments.put(type, value));
    }
}
