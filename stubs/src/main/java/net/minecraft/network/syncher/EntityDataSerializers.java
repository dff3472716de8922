// Stand-in for the host (Minecraft 1.21.1): EntityDataSerializers, the serializers the mod and the host use.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public final class EntityDataSerializers {

    public static final EntityDataSerializer<Byte> BYTE = named("byte");
    public static final EntityDataSerializer<Integer> INT = named("int");
    public static final EntityDataSerializer<Long> LONG = named("long");
    public static final EntityDataSerializer<Float> FLOAT = named("float");
    public static final EntityDataSerializer<String> STRING = named("string");
    public static final EntityDataSerializer<Boolean> BOOLEAN = named("boolean");
    public static final EntityDataSerializer<Component> COMPONENT = named("component");
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = named("optional_component");
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = named("optional_uuid");

    private EntityDataSerializers() {
    }

    private static <T> EntityDataSerializer<T> named(String name) {
        return new EntityDataSerializer<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
