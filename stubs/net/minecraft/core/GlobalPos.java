// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A block position in one dimension.
 */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
