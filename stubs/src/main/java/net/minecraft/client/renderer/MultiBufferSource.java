// Stand-in for the host (Minecraft 1.21.1): hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** One buffer per render type; endBatch moves its vertices into the drawn record. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        private final Map<RenderType, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();

        /** Host-side constructor. */
        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return pending.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder buffer = pending.remove(renderType);
            if (buffer != null && !buffer.isEmpty()) {
                drawn.computeIfAbsent(renderType, t -> new ArrayList<>()).addAll(buffer.build());
            }
        }

        public void endBatch() {
            for (RenderType type : List.copyOf(pending.keySet())) {
                endBatch(type);
            }
        }

        /** Host-side: vertices drawn with this render type since the last clearDrawn. */
        public List<BufferBuilder.Vertex> drawn(RenderType renderType) {
            return Collections.unmodifiableList(drawn.getOrDefault(renderType, List.of()));
        }

        /** Host-side: forgets what was drawn and what is pending (start of a frame). */
        public void clearDrawn() {
            drawn.clear();
            pending.clear();
        }
    }
}
