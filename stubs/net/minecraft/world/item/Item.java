// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.item;

/**
 * A kind of item.
 */
public class Item {
}
