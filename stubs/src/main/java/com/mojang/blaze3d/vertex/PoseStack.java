// Stand-in for the host (Minecraft 1.21.1): a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        stack.peek().pose.rotate(rotation);
    }

    public void pushPose() {
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void popPose() {
        if (stack.size() == 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        stack.pop();
    }

    public Pose last() {
        return stack.peek();
    }

    /**
     * Pose holds only the position matrix; Minecraft's real Pose also carries a normal matrix,
     * which scale and mulPose update there.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
