// Stand-in for the host (Minecraft 1.21.1): world drawing helpers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    /** Adds the box's 12 edges as line vertices. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer,
                                     double minX, double minY, double minZ,
                                     double maxX, double maxY, double maxZ,
                                     float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        double[] xs = {minX, maxX};
        double[] ys = {minY, maxY};
        double[] zs = {minZ, maxZ};
        // Corner i has x = xs[i & 1], y = ys[(i >> 1) & 1], z = zs[(i >> 2) & 1]; an edge joins two
        // corners that differ in one bit.
        for (int a = 0; a < 8; a++) {
            for (int bit = 1; bit <= 4; bit <<= 1) {
                if ((a & bit) != 0) {
                    continue;
                }
                int b = a | bit;
                consumer.addVertex(pose, (float) xs[a & 1], (float) ys[(a >> 1) & 1], (float) zs[(a >> 2) & 1]);
                consumer.addVertex(pose, (float) xs[b & 1], (float) ys[(b >> 1) & 1], (float) zs[(b >> 2) & 1]);
            }
        }
    }
}
