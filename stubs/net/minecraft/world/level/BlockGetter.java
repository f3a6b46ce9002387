// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads block states by position.
 */
public interface BlockGetter {

    BlockState getBlockState(BlockPos pos);
}
