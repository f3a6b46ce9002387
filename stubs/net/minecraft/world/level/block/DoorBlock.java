// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A door, which opens and closes.
 */
public class DoorBlock extends Block {

    public DoorBlock() {
        super(false, BlockStateProperties.OPEN, BlockStateProperties.POWERED);
    }
}
