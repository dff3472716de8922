// Stand-in for the host (Minecraft 1.21.1): a named block-state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** The allowed values, in order; the first is the value of StateDefinition.any(). */
    public abstract List<T> getPossibleValues();

    /** The value as written in saved block states. */
    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + valueClass.getName()
                + ", values=" + getPossibleValues() + "}";
    }
}
