// Stand-in for the host (Minecraft 1.21.1): AttributeMap, an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {

    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (Holder<Attribute> attribute : supplier.attributes()) {
            // Every instance is built up front with a no-op change callback; Minecraft's map
            // creates instances on first getInstance and uses the callback to track changed
            // attributes for syncing.
            instances.put(attribute, supplier.createInstance(i -> { }, attribute));
        }
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            return supplier.getValue(attribute);
        }
        return instance.getValue();
    }

    /** Host-side: base values and permanent modifiers by attribute id. */
    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) {
            ResourceLocation id = BuiltInRegistries.ATTRIBUTE.getKey(instance.getAttribute().value());
            if (id == null) {
                continue;
            }
            CompoundTag tag = new CompoundTag();
            tag.putString("id", id.toString());
            tag.putDouble("base", instance.getBaseValue());
            ListTag mods = new ListTag();
            for (AttributeModifier m : instance.getPermanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.putString("id", m.id().toString());
                mt.putDouble("amount", m.amount());
                // Writes the enum constant name, such as ADD_VALUE; Minecraft writes the lowercase
                // serialized name, such as add_value, which valueOf here would reject.
                mt.putString("operation", m.operation().name());
                mods.add(mt);
            }
            tag.put("modifiers", mods);
            list.add(tag);
        }
        return list;
    }

    /** Host-side: reads what {@link #save()} wrote, for the attributes this map has. */
    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            if (id == null) {
                continue;
            }
            BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(holder -> {
                AttributeInstance instance = instances.get(holder);
                if (instance == null) {
                    return;
                }
                instance.setBaseValue(tag.getDouble("base"));
                ListTag mods = tag.getList("modifiers", Tag.TAG_COMPOUND);
                for (int j = 0; j < mods.size(); j++) {
                    CompoundTag mt = mods.getCompound(j);
                    ResourceLocation mid = ResourceLocation.tryParse(mt.getString("id"));
                    if (mid != null && !instance.hasModifier(mid)) {
                        instance.addPermanentModifier(new AttributeModifier(mid, mt.getDouble("amount"),
                                AttributeModifier.Operation.valueOf(mt.getString("operation"))));
                    }
                }
            });
        }
    }
}
