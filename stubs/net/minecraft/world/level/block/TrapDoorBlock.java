// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A trapdoor, which opens and closes.
 */
public class TrapDoorBlock extends Block {

    public TrapDoorBlock() {
        super(false, BlockStateProperties.OPEN, BlockStateProperties.POWERED);
    }
}
