// Stand-in for the host (Minecraft 1.21.1): SyncedDataHolder, the owner of a SynchedEntityData.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
