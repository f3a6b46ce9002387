// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.item;

/**
 * The items that the mod and the example name.
 */
public final class Items {

    public static final Item TRIPWIRE_HOOK = new Item();
    public static final Item STRING = new Item();

    private Items() {
    }
}
