/*
 * Declares a fossil item type that adds nothing beyond the base item.
 */
package com.daldavel.shinyfossils.item;

import net.minecraft.world.item.Item;

public class ShinyFossilItem extends Item {
    public ShinyFossilItem(Properties properties) {
        super(properties);
    }
}
