// Stand-in for the host (Minecraft 1.21.1): Filterable, a text (no chat filter here, so only the raw one).
package net.minecraft.server.network;

public record Filterable<T>(T raw) {

    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value);
    }
}
