/*
 * Plain item with no behaviour beyond Item, built from given properties.
 */
package com.zenratra.common.item;

import net.minecraft.world.item.Item;

/**
 * Dent de loup.
 */
public class WolfToothItem extends Item {

    public WolfToothItem(Properties properties) {
        super(properties);
    }
}
