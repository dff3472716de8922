// Stand-in for the host (NeoForge 21.1): IBlockEntityExtension, NeoForge's additions to BlockEntity.
package net.neoforged.neoforge.common.extensions;

public interface IBlockEntityExtension {

    /** Called by the level once the block entity is added to a loaded level (placed, or loaded from the save). */
    default void onLoad() {
    }
}
