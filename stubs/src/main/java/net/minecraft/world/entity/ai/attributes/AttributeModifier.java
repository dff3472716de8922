// Stand-in for the host (Minecraft 1.21.1): AttributeModifier, an id'd change to an attribute value.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, AttributeModifier.Operation operation) {

    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** base * amount, added after the ADD_VALUE sum. */
        ADD_MULTIPLIED_BASE,
        /** The total is multiplied by (1 + amount). */
        ADD_MULTIPLIED_TOTAL
    }
}
