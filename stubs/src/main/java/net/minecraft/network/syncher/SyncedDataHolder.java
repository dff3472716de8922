// Stand-in for the host (Minecraft 1.21.1): SyncedDataHolder, the owner of a SynchedEntityData.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {

    /** Called when a value of the holder's synced data changed. */
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }
}
