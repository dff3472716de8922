// Stand-in for the host (Minecraft 1.21.1): the colour of a block on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor STONE = new MapColor();

    private MapColor() {
    }
}
