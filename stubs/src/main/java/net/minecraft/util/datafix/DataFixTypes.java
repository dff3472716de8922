// Stand-in for the host (Minecraft 1.21.1): kinds of saved data the data fixer knows (no fixing happens here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
