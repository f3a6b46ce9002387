// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A tripwire hook, facing the string that it holds.
 */
public class TripWireHookBlock extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TripWireHookBlock() {
        super(false, FACING, BlockStateProperties.POWERED);
    }

    /**
     * Works out the hook's power: powered when string runs from it to a hook facing back and any of that
     * string is powered. The result is set through {@link Level#setBlock(BlockPos, BlockState, int)}. The
     * other arguments are the game's; they change nothing here.
     */
    public static void calculateState(Level level, BlockPos pos, BlockState state, boolean isBeingDestroyed,
            boolean shouldNotifyNeighbours, int searchRange, BlockState tripwireState) {
        Direction facing = state.getValue(FACING);
        boolean stringPowered = false;
        boolean attached = false;
        for (int i = 1; i < 42; i++) {
            BlockState next = level.getBlockState(pos.relative(facing, i));
            if (next.is(Blocks.TRIPWIRE_HOOK)) {
                attached = next.getValue(FACING) == facing.getOpposite();
                break;
            }
            if (!next.is(Blocks.TRIPWIRE)) {
                break;
            }
            stringPowered |= next.getValue(BlockStateProperties.POWERED);
        }
        level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, attached && stringPowered), 3);
    }
}
