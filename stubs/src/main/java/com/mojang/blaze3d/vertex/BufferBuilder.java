// Stand-in for the host (Minecraft 1.21.1): a vertex buffer that keeps every vertex it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One vertex as drawn: position (after the pose). */
    public record Vertex(float x, float y, float z) {
    }

    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    public boolean isEmpty() {
        return vertices.isEmpty();
    }

    /** Host-side: takes the vertices out, in order, leaving the buffer empty. */
    public List<Vertex> build() {
        List<Vertex> out = new ArrayList<>(vertices);
        vertices.clear();
        return out;
    }
}
