// Stand-in for the host (Minecraft 1.21.1): Advancement, criteria and the groups of them needed to complete it.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** requirements: AND of ORs over criteria names; by default every criterion is needed. */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
        Map<String, Criterion<?>> criteria, List<List<String>> requirements) {

    public Advancement {
        criteria = Map.copyOf(criteria);
        requirements = requirements.stream().map(List::copyOf).toList();
    }
}
