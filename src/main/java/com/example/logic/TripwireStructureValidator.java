package com.example.logic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/**
 * Validates the complete double-tripwire hook structure.
 * <p>
 * Requirements:
 * 1. Two tripwire hooks facing each other
 * 2. Connected by a string of length ≤ 8
 * 3. A door, trapdoor or fence gate and a redstone-capable component near the blocks behind the hooks
 * 4. Powered hook detection for activation
 *
 * SAFETY:
 * <p>
 * - Validates all positions are loaded before accessing
 * - Uses immutable BlockPos for external calls
 */
public final class TripwireStructureValidator {

    private static final int MAX_STRING_LENGTH = 8;
    
    private TripwireStructureValidator() {
        // Utility class
    }
    
    /**
     * Validates the complete structure including redstone components.
     */
    public static boolean validateFullStructure(Level level, BlockPos hookPos, Direction hookFacing) {
        // Additional bounds check for direction
        if (hookFacing != Direction.NORTH && hookFacing != Direction.SOUTH && 
            hookFacing != Direction.EAST && hookFacing != Direction.WEST) {
            // Only horizontal facings pass, because the string search and the base offsets assume
            // one.
            return false;
        }
        
        try {
            // Find the hook on the other end of the string
            BlockPos oppositeHookPos = findOppositeHook(level, hookPos, hookFacing);
            if (oppositeHookPos == null) {
                return false;
            }
            
            // Get block states safely
            BlockState hookState = getSafeBlockState(level, hookPos);
            // The block's own facing takes precedence. The passed facing is used only when the
            // block has none, for example air read from an unloaded chunk.
            Direction facing = hookState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? hookState.getValue(BlockStateProperties.HORIZONTAL_FACING)
                : hookFacing;
            
            BlockState oppState = getSafeBlockState(level, oppositeHookPos);
            Direction oppFacing = oppState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? oppState.getValue(BlockStateProperties.HORIZONTAL_FACING)
                : hookFacing.getOpposite();
            
            // Blocks behind each hook
            BlockPos base1Pos = hookPos.relative(facing.getOpposite());
            BlockPos base2Pos = oppositeHookPos.relative(oppFacing.getOpposite());
            
            BlockState base1State = getSafeBlockState(level, base1Pos);
            BlockState base2State = getSafeBlockState(level, base2Pos);
            
            // Here solid means a redstone conductor, and one such base is enough.
            boolean base1IsSolid = isSolidBlock(level, base1Pos, base1State);
            boolean base2IsSolid = isSolidBlock(level, base2Pos, base2State);
            
            // Must have at least one solid base
            if (!base1IsSolid && !base2IsSolid) {
                return false;
            }
            
            // Now check for door/trapdoor/fence gate in a 5x5x5 area around both base blocks
            boolean hasDoor = false;
            boolean hasValidRedstone = false;
            
            // Both cubes are scanned in full even after a match. A door, trapdoor or fence gate
            // alone sets both flags, because isUpdateCapableComponent includes them.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        // Check around base 1
                        BlockPos p1 = base1Pos.offset(dx, dy, dz);
                        if (level.hasChunkAt(p1)) {
                            BlockState s1 = level.getBlockState(p1);
                            if (isDoorTrapdoorOrFenceGate(s1)) {
                                hasDoor = true;
                            }
                            if (isUpdateCapableComponent(s1)) {
                                hasValidRedstone = true;
                            }
                        }
                        
                        // Check around base 2
                        BlockPos p2 = base2Pos.offset(dx, dy, dz);
                        if (level.hasChunkAt(p2)) {
                            BlockState s2 = level.getBlockState(p2);
                            if (isDoorTrapdoorOrFenceGate(s2)) {
                                hasDoor = true;
                            }
                            if (isUpdateCapableComponent(s2)) {
                                hasValidRedstone = true;
                            }
                        }
                    }
                }
            }
            
            if (!hasDoor || !hasValidRedstone) {
                return false;
            }
            
            return true;
        } catch (Exception ignored) {
            // Any exception while validating counts as an invalid structure.
            return false;
        }
    }
    
    /**
     * Validates that all conditions for duplication are met:
     * a valid structure, a powered hook, a minecart near the string,
     * a powered component and a recent door interaction.
     */
    public static boolean validateDuplicationConditions(
        Level level,
        BlockPos hookPos,
        Direction hookFacing,
        TripwireStateTracker tracker
    ) {
        // 1. Basic structure check
        if (!validateFullStructure(level, hookPos, hookFacing)) {
            // This repeats the full structure check, so the string is walked several times per
            // call.
            return false;
        }
        
        try {
            BlockPos oppositeHookPos = findOppositeHook(level, hookPos, hookFacing);
            if (oppositeHookPos == null) return false;

            // 2. Check that the hook is powered
            BlockState hookState = getSafeBlockState(level, hookPos);
            
            // Passes only if the given position itself holds a tripwire hook with POWERED set.
            boolean hookIsPowered =
                    hookState.is(Blocks.TRIPWIRE_HOOK)
                            && hookState.hasProperty(BlockStateProperties.POWERED)
                            && hookState.getValue(BlockStateProperties.POWERED);
            
            if (!hookIsPowered) {
                return false;
            }
            
            // 2.5 Check for Minecart presence around the string area
            if (!isMinecartPresent(level, hookPos, oppositeHookPos)) {
                return false;
            }
            
            BlockState oppState = getSafeBlockState(level, oppositeHookPos);
            
            Direction facing = hookState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    ? hookState.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    : hookFacing;
            
            Direction oppFacing = oppState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    ? oppState.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    : hookFacing.getOpposite();
            
            BlockPos base1Pos = hookPos.relative(facing.getOpposite());
            BlockPos base2Pos = oppositeHookPos.relative(oppFacing.getOpposite());
            
            boolean hasPoweredRedstone = false;
            
            // Check for recent door interaction specifically at these bases
            boolean hasDoorInteraction = tracker.hasRecentDoorInteraction(level, base1Pos, base2Pos);
            
            for (int dx = -2; dx <= 2; dx++) {
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        // Check around base 1
                        BlockPos p1 = base1Pos.offset(dx, dy, dz);
                        if (level.hasChunkAt(p1)) {
                            BlockState s1 = level.getBlockState(p1);
                            // Doors, trapdoors and fence gates count here when powered or simply
                            // open.
                            if (isPoweredOrUpdateComponent(level, p1, s1)) hasPoweredRedstone = true;
                        }
                        
                        // Check around base 2
                        BlockPos p2 = base2Pos.offset(dx, dy, dz);
                        if (level.hasChunkAt(p2)) {
                            BlockState s2 = level.getBlockState(p2);
                            if (isPoweredOrUpdateComponent(level, p2, s2)) hasPoweredRedstone = true;
                        }
                    }
                }
            }
            
            // Final Verification: Powered Redstone AND Door Interaction must both be present simultaneously
            return hasPoweredRedstone && hasDoorInteraction;
            
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isMinecartPresent(Level level, BlockPos hookPos, BlockPos oppositeHookPos) {
        try {
            // Check interior of the structure
            // Bounding box from hook pos to opposite hook pos
            double minX = Math.min(hookPos.getX(), oppositeHookPos.getX());
            double minY = Math.min(hookPos.getY(), oppositeHookPos.getY());
            double minZ = Math.min(hookPos.getZ(), oppositeHookPos.getZ());
            double maxX = Math.max(hookPos.getX(), oppositeHookPos.getX()) + 1.0;
            double maxY = Math.max(hookPos.getY(), oppositeHookPos.getY()) + 1.0;
            double maxZ = Math.max(hookPos.getZ(), oppositeHookPos.getZ()) + 1.0;

            // Inflate slightly to account for minecart width and movement
            AABB area = new AABB(minX, minY, minZ, maxX, maxY, maxZ).inflate(1.5);
            
            return !level.getEntitiesOfClass(AbstractMinecart.class, area).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Gets the structure key - either the hook position or opposite hook position.
     * The hook that comes first in x, y, z order is used, so both hooks map to the same key.
     * All operations are immutable-safe.
     */
    public static BlockPos getStructureKey(Level level, BlockPos hookPos, Direction hookFacing) {
        // Both ends of one string resolve to the same key, so state is shared whichever hook
        // reports. With no opposite hook, the hook's own position is the key.
        BlockPos oppositeHookPos = findOppositeHook(level, hookPos, hookFacing);
        if (oppositeHookPos == null) {
            return hookPos.immutable();
        }
        
        // Use the hook that comes first in x, y, z order
        if (comparePositions(hookPos, oppositeHookPos) <= 0) {
            return hookPos.immutable();
        }
        
        return oppositeHookPos.immutable();
    }

    /**
     * Gets the string position immediately forward of the hook.
     * All coordinates are immutable-safe.
     */
    public static BlockPos getStringPos(BlockPos hookPos, Direction hookFacing) {
        return hookPos.relative(hookFacing).immutable();
    }

    /**
     * Finds the opposite hook position, or null if none exists.
     */
    public static BlockPos findOppositeHook(
        Level level,
        BlockPos hookPos,
        Direction hookFacing
    ) {
        // Steps 1 to 9 blocks along the facing, and every block before the far hook must be
        // tripwire. Adjacent hooks with no string in between also match. Unloaded blocks read as
        // air and end the search.
        for (int i = 1; i <= MAX_STRING_LENGTH + 1; i++) {
            BlockPos currentPos = hookPos.relative(hookFacing, i);
            BlockState state = getSafeBlockState(level, currentPos);
            
            if (state.is(Blocks.TRIPWIRE_HOOK)) {
                if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                    Direction otherFacing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
                    if (otherFacing == hookFacing.getOpposite()) {
                        return currentPos.immutable(); // Found it - ensure immutable
                    }
                }
                // The first hook met ends the search. It matches only if it faces back toward the
                // starting hook.
                break;
            }
            
            if (!state.is(Blocks.TRIPWIRE)) {
                break;
            }
        }
        return null;
    }
    
    // ===== Helper Methods =====
    
    private static boolean isDoorTrapdoorOrFenceGate(BlockState state) {
        return state.getBlock() instanceof DoorBlock
            || state.getBlock() instanceof TrapDoorBlock
            || state.getBlock() instanceof FenceGateBlock;
    }
    
    private static boolean isUpdateCapableComponent(BlockState state) {
        return state.is(Blocks.REDSTONE_WIRE)
            || state.is(Blocks.POWERED_RAIL)
            || state.is(Blocks.REPEATER)
            || state.is(Blocks.COMPARATOR)
            || state.is(Blocks.REDSTONE_TORCH)
            || state.is(Blocks.REDSTONE_WALL_TORCH)
            || state.is(Blocks.OBSERVER)
            || isDoorTrapdoorOrFenceGate(state);
    }

    private static boolean isPoweredOrUpdateComponent(Level level, BlockPos pos, BlockState state) {
        if (state.is(Blocks.REDSTONE_WIRE)) {
            // Wire counts at any signal strength from 1 to 15.
            return state.hasProperty(BlockStateProperties.POWER) && state.getValue(BlockStateProperties.POWER) > 0;
        }
        if (state.is(Blocks.POWERED_RAIL)) {
            return state.hasProperty(BlockStateProperties.POWERED) && state.getValue(BlockStateProperties.POWERED);
        }
        if (state.is(Blocks.REPEATER) || state.is(Blocks.COMPARATOR)) {
            return state.hasProperty(BlockStateProperties.POWERED) && state.getValue(BlockStateProperties.POWERED);
        }
        if (state.is(Blocks.REDSTONE_TORCH) || state.is(Blocks.REDSTONE_WALL_TORCH)) {
            return state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
        }
        if (state.is(Blocks.OBSERVER)) {
            return state.hasProperty(BlockStateProperties.POWERED) && state.getValue(BlockStateProperties.POWERED);
        }
        if (isDoorTrapdoorOrFenceGate(state)) {
            return (state.hasProperty(BlockStateProperties.POWERED) && state.getValue(BlockStateProperties.POWERED)) ||
                   (state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN));
        }
        
        // Final catch-all: Is this block "Powered" in the redstone network?
        if (state.isRedstoneConductor(level, pos)) {
            // Any other conductor block counts if a neighbour feeds it a signal.
            return level.hasNeighborSignal(pos) || level.getBestNeighborSignal(pos) > 0;
        }
        
        return false;
    }
    
    private static BlockState getSafeBlockState(Level level, BlockPos pos) {
        // A null level and unloaded positions read as air, so no lookup touches an unloaded chunk.
        // Air has no facing or power, so checks against it fail.
        if (level == null || !level.hasChunkAt(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return level.getBlockState(pos);
    }
    
    private static boolean isSolidBlock(Level level, BlockPos pos, BlockState state) {
        return state.isRedstoneConductor(level, pos);
    }
    
    /**
     * Compares two BlockPos for ordering (x, then y, then z).
     * Used for consistent structure key selection.
     */
    private static int comparePositions(BlockPos first, BlockPos second) {
        // Orders by x, then y, then z. Hooks at (3,64,0) and (3,64,5) give the key (3,64,0).
        int xCompare = Integer.compare(first.getX(), second.getX());
        if (xCompare != 0) return xCompare;
        
        int yCompare = Integer.compare(first.getY(), second.getY());
        if (yCompare != 0) return yCompare;
        
        return Integer.compare(first.getZ(), second.getZ());
    }
}
