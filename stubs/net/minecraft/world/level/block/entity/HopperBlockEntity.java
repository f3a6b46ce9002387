// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A hopper's five slots, and its pick-up of item entities.
 */
public class HopperBlockEntity implements Container {

    private final ItemStack[] items = new ItemStack[5];

    public HopperBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Moves the item entity's stack into the first empty slot and removes the entity; false when no slot is
     * empty.
     */
    public static boolean addItem(Container container, ItemEntity item) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) {
                container.setItem(slot, item.getItem());
                item.discard();
                return true;
            }
        }
        return false;
    }
}
