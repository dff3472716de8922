// Stand-in for the host (Minecraft 1.21.1): something with a stable lower-case name (enum block-state values).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
