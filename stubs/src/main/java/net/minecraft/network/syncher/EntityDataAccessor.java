// Stand-in for the host (Minecraft 1.21.1): EntityDataAccessor, the id and serializer of one synced value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
