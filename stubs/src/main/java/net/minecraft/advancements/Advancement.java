// Stand-in for the host (Minecraft 1.21.1): Advancement, criteria and the groups of them needed to complete it.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * requirements: every inner list needs one of its criteria (AND of ORs); by default each
 * criterion is a group of its own, so all are needed.
 */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
        Map<String, Criterion<?>> criteria, List<List<String>> requirements) {

    public Advancement {
        criteria = Map.copyOf(criteria);
        requirements = requirements.stream().map(List::copyOf).toList();
    }
}
