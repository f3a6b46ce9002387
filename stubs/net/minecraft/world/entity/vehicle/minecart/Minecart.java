// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.level.Level;

/**
 * A plain minecart.
 */
public class Minecart extends AbstractMinecart {

    public Minecart(Level level) {
        super(level);
    }
}
