// Stand-in for the host (Minecraft 1.21.1): Item, a kind of item with its properties and use behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {

    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.components = Map.copyOf(properties.components);
    }

    /** Host-side: the item registered under an id such as "minecraft:beef" or "wolvcraft:alpha_fang". */
    public static Optional<Item> byId(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        return location == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(location);
    }

    public static ResourceLocation getKey(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** Components every stack of this item starts with (a stack's own value wins). */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    // ---- names ----

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = getKey(this);
            if (key == null) {
                return "item.unregistered";
            }
            descriptionId = createDescriptionId(key);
        }
        return descriptionId;
    }

    protected String createDescriptionId(ResourceLocation key) {
        return "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    // ---- use ----

    /** Right click in the air. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // When the stack has food properties, the real method starts eating; this stub passes for
        // every item.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Right click on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Right click on a living entity. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target,
            InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag tooltipFlag) {
    }

    @Override
    public String toString() {
        ResourceLocation key = getKey(this);
        return key == null ? getClass().getSimpleName() : key.getPath();
    }

    /** Where a tooltip is built (the level, if any). */
    public interface TooltipContext {

        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        int maxStackSize = DEFAULT_MAX_STACK_SIZE;
        int maxDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties() {
        }

        public Properties stacksTo(int size) {
            // Nothing in this stub ever sets maxDamage, so this check never throws, unlike the
            // real durability and stack pairing.
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = size;
            return this;
        }
    }
}
