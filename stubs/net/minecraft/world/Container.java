// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * Slots that hold item stacks.
 */
public interface Container {

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
