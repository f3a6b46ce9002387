package com.example.mixin;

import com.example.Tripwireduper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to hand each hook power calculation to the duplication engine.
 * Hooks into TripWireHookBlock.calculateState after the hook's new state is set.
 */
@Mixin(TripWireHookBlock.class)
public class TripwireHookBlockMixin {

    @Inject(method = "calculateState", at = @At("TAIL"))
    private static void processTrigger(
            Level level,
            BlockPos pos,
            BlockState state,
            boolean isBeingDestroyed,
            boolean shouldNotifyNeighbours,
            int searchRange,
            BlockState tripwireState,
            CallbackInfo ci
    ) {
        if (level.isClientSide()) {
            return;
        }

        // A hook that is being destroyed is no longer in the world, so there is nothing to hand on.
        BlockState hookState = level.getBlockState(pos);
        if (!hookState.is(Blocks.TRIPWIRE_HOOK)) {
            return;
        }

        Tripwireduper.DUPLICATION_ENGINE.processTrigger(
                level,
                pos,
                hookState.getValue(BlockStateProperties.HORIZONTAL_FACING),
                hookState.getValue(BlockStateProperties.POWERED)
        );
    }
}
