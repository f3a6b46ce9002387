// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/**
 * Tripwire string: powered while an entity lies in its lowest 2.5 pixels. Each change makes the hooks at
 * both ends of the string work out their power again.
 */
public class TripWireBlock extends Block {

    public TripWireBlock() {
        super(false, BlockStateProperties.POWERED);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean bl) {
        if (!level.isClientSide() && !state.getValue(BlockStateProperties.POWERED)) {
            checkPressed(level, pos);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos) {
        if (state.getValue(BlockStateProperties.POWERED)) {
            checkPressed(level, pos);
        }
    }

    private void checkPressed(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The box always spans 0 to 2.5 pixels, while the game's attached string spans 1 to 2.5
        // pixels and unattached string 8 pixels.
        AABB shape = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2.5 / 16, pos.getZ() + 1);
        boolean pressed = !level.getEntitiesOfClass(Entity.class, shape).isEmpty();
        // No recheck is scheduled here, while the game schedules one 10 ticks later.
        if (pressed != state.getValue(BlockStateProperties.POWERED)) {
            level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, pressed), 3);
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                for (int i = 1; i < 42; i++) {
                    BlockPos hookPos = pos.relative(direction, i);
                    BlockState hook = level.getBlockState(hookPos);
                    if (hook.is(Blocks.TRIPWIRE_HOOK)) {
                        if (hook.getValue(TripWireHookBlock.FACING) == direction.getOpposite()) {
                            TripWireHookBlock.calculateState(level, hookPos, hook, false, true, i, level.getBlockState(pos));
                        }
                        break;
                    }
                    if (!hook.is(Blocks.TRIPWIRE)) {
                        break;
                    }
                }
            }
        }
    }
}
