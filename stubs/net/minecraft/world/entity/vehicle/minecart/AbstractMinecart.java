// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Any minecart.
 */
public abstract class AbstractMinecart extends Entity {

    protected AbstractMinecart(Level level) {
        super(level);
    }
}
