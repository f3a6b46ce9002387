package com.example.logic;

import com.example.Tripwireduper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Core duplication engine - executes the logic to duplicate tripwire hooks.
 * 
 * This is the heart of the mod, orchestrating validation, state management,
 * and item duplication.
 */
public final class DuplicationEngine {
    
    /**
     * Processes a tripwire trigger event.
     * 
     * @param level The server level
     * @param hookPos The position of the hook whose state changed
     * @param hookFacing The facing direction of the hook
     * @param powered The new powered state
     */
    public void processTrigger(
        Level level,
        BlockPos hookPos,
        Direction hookFacing,
        boolean powered
    ) {
        // Step 1: Get structure state
        BlockPos structureKey = TripwireStructureValidator.getStructureKey(
            level,
            hookPos,
            hookFacing
        );
        
        // State is read under the structure key, so both hooks of a pair read and write the same
        // entry.
        TripwireStateTracker.StructureState state = Tripwireduper.TRACKER.getState(
            level,
            structureKey
        );
        
        // Step 2: Check if this structure is armed (first time seeing it)
        if (state == TripwireStateTracker.StructureState.IDLE) {
            // Validate full structure
            if (TripwireStructureValidator.validateFullStructure(level, hookPos, hookFacing)) {
                Tripwireduper.TRACKER.armStructure(level, structureKey);
                // The local copy is updated so the checks below see ARMED in this same call rather
                // than on the next trigger.
                state = TripwireStateTracker.StructureState.ARMED;
            } else {
                // Invalid structure - don't process
                return;
            }
        }
        
        // Step 3: Only process if structure is ARMED or TRIGGERED
        if (state != TripwireStateTracker.StructureState.ARMED &&
            state != TripwireStateTracker.StructureState.TRIGGERED) {
            return;
        }
        
        // Step 4: Detect rising edge for the structure
        boolean risingEdge = Tripwireduper.TRACKER.detectRedstoneEdge(
            level,
            structureKey,
            powered
        );

        // Duplication needs both a rising edge and a minecart activation recorded within the last
        // 2 ticks. The edge detector is updated on every call, so a second powered call with no
        // unpowered call in between never counts again.
        if (risingEdge && Tripwireduper.TRACKER.hasRecentMinecartActivation(level, structureKey)) {
            attemptDuplication(level, hookPos, hookFacing, Tripwireduper.TRACKER);
        }
    }
    
    /**
     * Attempts to duplicate a tripwire hook.
     * All operations are validated to prevent crashes.
     * 
     * @param level The server level
     * @param originalHookPos The position of the original hook
     * @param hookFacing The facing direction
     * @param stateTracker State tracker
     * @return true if duplication was attempted successfully
     */
    public boolean attemptDuplication(
        Level level,
        BlockPos originalHookPos,
        Direction hookFacing,
        TripwireStateTracker stateTracker
    ) {
        // The key is derived the same way as in processTrigger, so the cooldown and TRIGGERED
        // state land on the entry that call read.
        BlockPos structureKey = TripwireStructureValidator.getStructureKey(level, originalHookPos, hookFacing);
        // Final safety check - ensure cooldown passed
        if (!stateTracker.canDuplicate(level, structureKey)) {
            // The cooldown is checked before the costlier structure scan. A rejected attempt
            // records nothing.
            return false;
        }

        // Safety check - re-validate all conditions
        if (!TripwireStructureValidator.validateDuplicationConditions(level, originalHookPos, hookFacing, stateTracker)) {
            // Re-validation also requires a powered hook, a minecart near the string, a powered
            // component and a recent door interaction.
            return false;
        }
        
        
        // Create the duplicated hook item
        ItemStack hookStack = new ItemStack(Items.TRIPWIRE_HOOK);
        
        // Calculate spawn position in front of hook (away from structure)
        double fX = hookFacing.getStepX();
        double fZ = hookFacing.getStepZ();
        
        double spawnOffsetForward = 0.75; // 3/4 block in front
        // Example: a hook at x=10 facing east (stepX 1) gives spawnX = 10 + 0.5 + 0.75 = 11.25.
        // For north or south stepX is 0, so x stays at the block centre.
        double spawnX = originalHookPos.getX() + 0.5 + (fX * spawnOffsetForward);
        double spawnY = originalHookPos.getY() + 0.25; // 1/4 block upwards
        double spawnZ = originalHookPos.getZ() + 0.5 + (fZ * spawnOffsetForward);
        
        // Create item entity
        ItemEntity itemEntity = new ItemEntity(level, spawnX, spawnY, spawnZ, hookStack);
        
        // Add slight forward velocity (moves away from structure)
        double speed = 0.15;
        // Horizontal speed is 0.15 along the facing axis only. Vertical speed is 0.15 whatever the
        // facing.
        itemEntity.setDeltaMovement(
            fX * speed,
            0.15, // Slight upward boost
            fZ * speed
        );
        
        // Set pickup delay to prevent instant re-collection
        itemEntity.setPickUpDelay(20); // 1 second
        
        // Spawn the item
        level.addFreshEntity(itemEntity);
        
        // Mark for hopper collection delay
        stateTracker.delayHopperCollection(level, itemEntity);
        
        // Record cooldown
        stateTracker.recordDuplication(level, structureKey);
        
        // True only once the item is spawned and both the cooldown and the TRIGGERED state are
        // recorded.
        return true;
    }
}
