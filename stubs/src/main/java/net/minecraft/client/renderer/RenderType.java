// Stand-in for the host (Minecraft 1.21.1): a kind of drawing (lines, entity models, ...).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines", null);
    private static final Map<ResourceLocation, RenderType> ENTITY = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Line segments: every two vertices make one line. */
    public static RenderType lines() {
        return LINES;
    }

    /** An entity model with this texture (one per texture). */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return ENTITY.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull", t));
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
