// Stand-in for the host (Minecraft 1.21.1): a block-state property over enum constants.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Property " + name + " has no values");
        }
        this.values = List.copyOf(values);
    }

    @Override
    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(T value) {
        if (value instanceof StringRepresentable representable) {
            return representable.getSerializedName();
        }
        // Minecraft requires enums that implement StringRepresentable; this lowercase-name
        // fallback exists only in this stub.
        return value.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<T> getValue(String name) {
        for (T value : values) {
            if (getName(value).equals(name)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }
}
