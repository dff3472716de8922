// Stand-in for the host (Minecraft 1.21.1): a vertex buffer that keeps every vertex it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One vertex as drawn: position (after the pose), colour 0..1, normal. */
    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                         float normalX, float normalY, float normalZ) {
    }

    // Working data per vertex: x y z r g b a nx ny nz
    private final List<float[]> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new float[] {x, y, z, 1f, 1f, 1f, 1f, 0f, 0f, 0f});
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        float[] v = current();
        v[3] = red;
        v[4] = green;
        v[5] = blue;
        v[6] = alpha;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        float[] v = current();
        v[7] = x;
        v[8] = y;
        v[9] = z;
        return this;
    }

    private float[] current() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("no vertex started: call addVertex first");
        }
        return vertices.getLast();
    }


    public boolean isEmpty() {
        return vertices.isEmpty();
    }

    /** Host-side: takes the vertices out, in order, leaving the buffer empty. */
    public List<Vertex> build() {
        List<Vertex> out = new ArrayList<>(vertices.size());
        for (float[] v : vertices) {
            out.add(new Vertex(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]));
        }
        vertices.clear();
        return out;
    }
}
