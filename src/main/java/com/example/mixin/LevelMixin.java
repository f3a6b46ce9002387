/*
 * Runs at the start of every server-side Level.setBlock call and compares the block now at the
 * position with the state about to replace it. When a door, trapdoor or fence gate keeps the same
 * block but flips its OPEN property, it reports the level, position and current game time to the
 * shared tracker on Tripwireduper. The hook never cancels, so the vanilla write always goes ahead.
 */
package com.example.mixin;

import com.example.Tripwireduper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to track door interactions.
 * Hooks into Level.setBlock to detect when a door, trapdoor or fence gate
 * opens or closes.
 */
@Mixin(Level.class)
public abstract class LevelMixin {

    @Shadow
    public abstract BlockState getBlockState(BlockPos pos);

    @Inject(
            method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD")
    )
    private void onSetBlock(BlockPos pos, BlockState state, int flags, int maxUpdateDepth, CallbackInfoReturnable<Boolean> cir) {
        Level level = (Level) (Object) this;
        
        // Only track on server side
        if (level.isClientSide()) return;
        
        // Because the hook runs at HEAD, this is still the state before the write; air is skipped
        // since it can never be one of the tracked blocks.
        BlockState oldState = getBlockState(pos);
        if (oldState.isAir()) return;

        // Track Doors, Trapdoors, and Fence Gates
        boolean isDoor = oldState.getBlock() instanceof DoorBlock || 
                         oldState.getBlock() instanceof TrapDoorBlock || 
                         oldState.getBlock() instanceof FenceGateBlock;

        if (isDoor) {
            // Check if we are interacting (open/close)
            if (state.getBlock() == oldState.getBlock() && oldState.hasProperty(BlockStateProperties.OPEN) && state.hasProperty(BlockStateProperties.OPEN)) {
                boolean wasOpen = oldState.getValue(BlockStateProperties.OPEN);
                boolean isNowOpen = state.getValue(BlockStateProperties.OPEN);

                // Only a real toggle counts: writing open=true over an already open door records
                // nothing.
                if (wasOpen != isNowOpen) {
                    Tripwireduper.TRACKER.recordDoorInteraction(level, pos, level.getGameTime());
                }
            }
        }
    }
}
