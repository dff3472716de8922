// Stand-in for the host (Minecraft 1.21.1): the biome keys, plus the host's fixed biome layout of the flat world.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;

/**
 * Biome by chunk (cx = x >> 4, cz = z >> 4): cz >= 16 ocean, cz == 5 river, else by band
 * b = floorDiv(cx + 4, 8): 0 plains, 1 forest, 2 taiga, >= 3 snowy taiga, -1 savanna, -2 jungle, <= -3 badlands.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> SNOWY_TAIGA = key("snowy_taiga");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> BADLANDS = key("badlands");
    public static final ResourceKey<Biome> RIVER = key("river");
    public static final ResourceKey<Biome> OCEAN = key("ocean");

    private static final Map<ResourceKey<Biome>, Holder<Biome>> HOLDERS = new HashMap<>();

    static {
        add(PLAINS, new Biome(0.8F, true));
        add(FOREST, new Biome(0.7F, true), BiomeTags.IS_FOREST);
        add(TAIGA, new Biome(0.25F, true), BiomeTags.IS_TAIGA);
        add(SNOWY_TAIGA, new Biome(-0.5F, true), BiomeTags.IS_TAIGA);
        add(SAVANNA, new Biome(2.0F, false));
        add(JUNGLE, new Biome(0.95F, true), BiomeTags.IS_JUNGLE);
        add(BADLANDS, new Biome(2.0F, false), BiomeTags.IS_BADLANDS);
        add(RIVER, new Biome(0.5F, true));
        add(OCEAN, new Biome(0.5F, true), BiomeTags.IS_OCEAN);
    }

    /** Host-side: the biome at a chunk, by the table above. */
    public static ResourceKey<Biome> keyAtChunk(int chunkX, int chunkZ) {
        if (chunkZ >= 16) {
            return OCEAN;
        }
        if (chunkZ == 5) {
            return RIVER;
        }
        int band = Math.floorDiv(chunkX + 4, 8);
        if (band >= 3) {
            return SNOWY_TAIGA;
        }
        if (band <= -3) {
            return BADLANDS;
        }
        return switch (band) {
            case 0 -> PLAINS;
            case 1 -> FOREST;
            case 2 -> TAIGA;
            case -1 -> SAVANNA;
            default -> JUNGLE;
        };
    }

    /** Host-side: the holder (registered in BuiltInRegistries.BIOME, with its tags) of the biome at a chunk. */
    public static Holder<Biome> atChunk(int chunkX, int chunkZ) {
        return holder(keyAtChunk(chunkX, chunkZ));
    }

    private static Holder<Biome> holder(ResourceKey<Biome> key) {
        Holder<Biome> holder = HOLDERS.get(key);
        if (holder == null) {
            throw new IllegalArgumentException("No such biome in the flat world: " + key.location());
        }
        return holder;
    }

    /** Host-side: loads this class, which registers the biomes above. */
    public static void bootstrap() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    @SafeVarargs
    private static void add(ResourceKey<Biome> key, Biome biome, TagKey<Biome>... tags) {
        Holder.Reference<Biome> holder = Registry.registerForHolder(BuiltInRegistries.BIOME, key, biome);
        holder.bindTags(Set.of(tags));
        HOLDERS.put(key, holder);
    }
}
