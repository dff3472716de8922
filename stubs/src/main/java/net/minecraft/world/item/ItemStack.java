// Stand-in for the host (Minecraft 1.21.1): ItemStack, a count of an item with its data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {

    /** The empty stack (no item, count 0). */
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    /** This stack's own component values; an entry mapped to null removes the item's default. */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        Integer size = get(DataComponents.MAX_STACK_SIZE);
        return size != null ? size : getItem().getDefaultMaxStackSize();
    }

    // ---- identity ----

    public boolean is(Item other) {
        return getItem() == other;
    }

    /** Whether the item carries the tag (item tags: see {@link Items#isInTag}). */
    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && Items.isInTag(getItem(), tag);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || a.effectiveComponents().equals(b.effectiveComponents());
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (components.containsKey(type)) {
            return (T) components.get(type);
        }
        return isEmpty() ? null : (T) getItem().components().get(type);
    }

    /** Sets the value (null removes it) and returns the previous one. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        if (value == null && !getItem().components().containsKey(type)) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
        return previous;
    }

    /** The item's default components overlaid by this stack's own. */
    private Map<DataComponentType<?>, Object> effectiveComponents() {
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>(getItem().components());
        components.forEach((type, value) -> {
            if (value == null) {
                map.remove(type);
            } else {
                map.put(type, value);
            }
        });
        return map;
    }

    // ---- copies ----

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    // ---- names and tooltip ----

    /** The custom name if set, else the item's name (a written book shows its title). */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /** The tooltip: the name, then what the item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Only the name, the item's own text and, for advanced tooltips, the item id; Minecraft's
        // method also adds lines such as enchantments, attribute modifiers and durability, and
        // styles the name.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        if (flag.isAdvanced()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
            if (id != null) {
                lines.add(Component.literal(id.toString()));
            }
        }
        return lines;
    }

    // ---- use ----

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        // Goes straight to the item; Minecraft's method also gives PASS in adventure mode unless
        // the stack may be placed on that block, and counts the use in the player's statistics.
        return getItem().useOn(context);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    // ---- saving ----

    /** Host-side: {id, count, components{...}}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
        tag.putString("id", id == null ? "minecraft:air" : id.toString());
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            ResourceLocation typeId = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
            if (typeId == null || entry.getValue() == null) {
                continue;
            }
            CompoundTag value = ((DataComponentType) entry.getKey()).save(entry.getValue());
            if (value != null) {
                saved.put(typeId.toString(), value);
            }
        }
        if (!components.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    /** Host-side: reads what {@link #saveToTag()} wrote; EMPTY for an unknown item. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ItemStack loadFromTag(CompoundTag tag) {
        Item item = Item.byId(tag.getString("id")).orElse(null);
        if (item == null || item == Items.AIR) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, Math.max(1, tag.getInt("count")));
        if (tag.contains("components")) {
            CompoundTag saved = tag.getCompound("components");
            for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE) {
                ResourceLocation typeId = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (typeId != null && saved.contains(typeId.toString())) {
                    Object value = type.load(saved.getCompound(typeId.toString()));
                    if (value != null) {
                        stack.set((DataComponentType) type, value);
                    }
                }
            }
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
