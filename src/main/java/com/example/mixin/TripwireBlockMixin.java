/*
 * Runs at the start of TripWireBlock.entityInside on the server and, only for minecarts, probes
 * the four horizontal directions around the string block for a tripwire hook structure. Each
 * direction that TripwireStructureValidator accepts is reported to the shared tracker under the
 * structure key the validator returns. This gives one recording per accepted direction for each
 * entityInside call.
 */
package com.example.mixin;

import com.example.Tripwireduper;
import com.example.logic.TripwireStructureValidator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to track when minecarts pass through tripwire string.
 * Hooks into TripWireBlock.entityInside to detect minecart trigger.
 */
@Mixin(TripWireBlock.class)
public class TripwireBlockMixin {

    @Inject(method = "entityInside", at = @At("HEAD"))
    private void recordMinecartTrigger(
            BlockState state,
            Level level,
            BlockPos pos,
            Entity entity,
            InsideBlockEffectApplier effectApplier,
            boolean bl,
            CallbackInfo ci
    ) {
        if (level.isClientSide()) {
            return;
        }

        // Check if it's a minecart
        if (!(entity instanceof AbstractMinecart)) {
            return;
        }

        // For minecarts, iterate through horizontal directions to find tripwire hooks
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Each direction is tried independently, so string reached by hooks from more than one
            // side can be reported more than once in a single call.
            this.recordIfValidStructure(level, pos, direction);
        }
    }

    private void recordIfValidStructure(Level level, BlockPos stringPos, Direction hookFacing) {
        // The candidate hook is taken one block opposite to hookFacing. For example, NORTH gives
        // getOpposite() SOUTH, so hookPos is one block south of the string.
        BlockPos hookPos = stringPos.relative(hookFacing.getOpposite());
        if (TripwireStructureValidator.validateFullStructure(level, hookPos, hookFacing)) {
            BlockPos key = TripwireStructureValidator.getStructureKey(level, hookPos, hookFacing);
            Tripwireduper.TRACKER.recordMinecartActivation(level, key);
        }
    }
}
