// Stand-in for the host (Minecraft 1.21.1): Criterion, a trigger with its decoded conditions.
package net.minecraft.advancements;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
}
