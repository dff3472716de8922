// Stand-in for the host (Minecraft 1.21.1): VariantHolder, an entity with a selectable variant.
package net.minecraft.world.entity;

public interface VariantHolder<T> {

    void setVariant(T variant);

    T getVariant();
}
