// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A fence gate, which opens and closes.
 */
public class FenceGateBlock extends Block {

    public FenceGateBlock() {
        super(false, BlockStateProperties.OPEN, BlockStateProperties.POWERED);
    }
}
