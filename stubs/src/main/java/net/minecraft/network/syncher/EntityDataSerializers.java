// Stand-in for the host (Minecraft 1.21.1): EntityDataSerializers, the serializers the mod and the host use.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {

    public static final EntityDataSerializer<Integer> INT = named("int");
    public static final EntityDataSerializer<Float> FLOAT = named("float");
    public static final EntityDataSerializer<String> STRING = named("string");
    public static final EntityDataSerializer<Boolean> BOOLEAN = named("boolean");

    private static <T> EntityDataSerializer<T> named(String name) {
        return new EntityDataSerializer<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
