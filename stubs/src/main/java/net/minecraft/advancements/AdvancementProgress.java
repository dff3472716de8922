// Stand-in for the host (Minecraft 1.21.1): AdvancementProgress, which criteria of an advancement a player has.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {

    private final List<List<String>> requirements;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** Done when every requirement group has an obtained criterion. */
    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(obtained::contains));
    }

    /** Grants a criterion of this advancement; false when unknown or already obtained. */
    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(group -> group.contains(criterion)) && obtained.add(criterion);
    }

    public boolean isCriterionDone(String criterion) {
        return obtained.contains(criterion);
    }

    public Iterable<String> getCompletedCriteria() {
        return List.copyOf(obtained);
    }

    @Override
    public String toString() {
        return "AdvancementProgress{obtained=" + obtained + ", done=" + isDone() + "}";
    }
}
