// Stand-in for the host (Minecraft 1.21.1): DataComponentType, the kind of a data component on item stacks.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Host-side, each type may carry a plain saver/loader to a CompoundTag (null = not saved). */
public class DataComponentType<T> {

    private final Function<T, CompoundTag> saver;
    private final Function<CompoundTag, T> loader;

    public DataComponentType(Function<T, CompoundTag> saver, Function<CompoundTag, T> loader) {
        this.saver = saver;
        this.loader = loader;
    }

    /** Host-side: the value as a tag, or null when this type is not saved. */
    public CompoundTag save(T value) {
        return saver == null ? null : saver.apply(value);
    }

    /** Host-side: the value read from a tag, or null when this type is not saved. */
    public T load(CompoundTag tag) {
        return loader == null ? null : loader.apply(tag);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? "[unregistered component]" : id.toString();
    }
}
