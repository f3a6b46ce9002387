/*
 * Keeps per-dimension bookkeeping for tripwire duplication structures in maps keyed by GlobalPos,
 * so equal coordinates in different dimensions stay apart. A caller reads getState, arms a
 * structure once it validates, then passes each power change through detectRedstoneEdge;
 * recordDuplication stamps the game tick and marks the structure TRIGGERED, and canDuplicate
 * measures the cooldown from that stamp. Minecart, door and hopper entries are also game-tick
 * stamps, compared against level.getGameTime() when queried. cleanup must be called for each level
 * to drop old entries and entries in unloaded chunks.
 */
package com.example.logic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/**
 * Tracks the state of duplication structures to manage:
 * - Redstone edge detection (rising/falling)
 * - Duplication cooldowns
 * - Structure activation state (IDLE/ARMED/TRIGGERED)
 * 
 * Uses GlobalPos as keys to support multi-dimension worlds safely.
 */
public final class TripwireStateTracker {
    
    public enum StructureState {
        IDLE,      // Not yet validated
        ARMED,     // Structure validated, ready for trigger
        TRIGGERED  // Duplication occurred
    }
    
    /**
     * A missing key reads as IDLE through getState, so removing an entry returns a structure to
     * IDLE.
     */
    private final Map<GlobalPos, StructureState> structureStates = new HashMap<>();
    /**
     * Holds the last power value seen per structure; a missing key counts as unpowered.
     */
    private final Map<GlobalPos, Boolean> redstoneEdgeDetectors = new HashMap<>();
    private final Map<GlobalPos, Long> duplicationCooldowns = new HashMap<>();
    
    /**
     * Example: a duplication at tick 100 blocks canDuplicate at tick 104 (4 < 5) and allows it
     * again from tick 105.
     */
    private static final long COOLDOWN_TICKS = 5L;
    private static final long STALE_THRESHOLD = 600L; // 30 seconds (20 ticks per second)

    private static final long HOPPER_COLLECTION_DELAY_TICKS = 20L; // 1 second (20 ticks)
    private final Map<UUID, Long> hopperCollectionDelays = new HashMap<>();

    /**
     * Example: an activation at tick 200 counts through tick 202; at tick 203 the age is 3, so the
     * entry is removed and the check fails.
     */
    private static final long MINECART_TRIGGER_WINDOW_TICKS = 2L;
    private final Map<GlobalPos, Long> minecartActivations = new HashMap<>();
    
    /**
     * Marks a structure as armed.
     */
    public void armStructure(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        structureStates.put(key, StructureState.ARMED);
        // Resetting the detector to false means the next powered report after arming counts as a
        // rising edge.
        redstoneEdgeDetectors.put(key, false);
    }
    
    /**
     * Gets the current state of a structure.
     */
    public StructureState getState(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        return structureStates.getOrDefault(key, StructureState.IDLE);
    }
    
    /**
     * Detects if a redstone signal has transitioned from LOW to HIGH (rising edge).
     */
    public boolean detectRedstoneEdge(Level level, BlockPos structureKey, boolean currentPowerState) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        boolean previousState = redstoneEdgeDetectors.getOrDefault(key, false);
        
        // Example: previous false and current true gives true; true followed by true gives false,
        // so a held signal fires only once.
        boolean isRisingEdge = !previousState && currentPowerState;
        // Stored whether or not an edge was found, so a falling edge re-enables the next rising
        // one.
        redstoneEdgeDetectors.put(key, currentPowerState);
        
        return isRisingEdge;
    }
    
    /**
     * Checks whether a structure's cooldown has passed.
     */
    public boolean canDuplicate(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);

        Long lastDuplicate = duplicationCooldowns.get(key);
        // No stamp means the structure never duplicated or its stamp was cleaned up.
        if (lastDuplicate == null) {
            return true; // Never duplicated before
        }
        
        long currentTime = level.getGameTime();
        long timeSinceLastDupe = currentTime - lastDuplicate;
        
        return timeSinceLastDupe >= COOLDOWN_TICKS;
    }
    
    /**
     * Records that a duplication has occurred.
     */
    public void recordDuplication(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        duplicationCooldowns.put(key, level.getGameTime());
        // TRIGGERED keeps the structure out of IDLE, so the caller does not re-validate it before
        // the next edge.
        structureStates.put(key, StructureState.TRIGGERED);
    }

    public void recordMinecartActivation(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        minecartActivations.put(key, level.getGameTime());
    }

    public boolean hasRecentMinecartActivation(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        Long activationTick = minecartActivations.get(key);
        if (activationTick == null) {
            return false;
        }
        
        long age = level.getGameTime() - activationTick;
        if (age > MINECART_TRIGGER_WINDOW_TICKS) {
            // Expired stamps are removed as a side effect of the query.
            minecartActivations.remove(key);
            return false;
        }
        
        return true;
    }

    public void delayHopperCollection(Level level, ItemEntity itemEntity) {
        // Keyed by entity UUID rather than position because the item moves after spawning.
        hopperCollectionDelays.put(itemEntity.getUUID(), level.getGameTime());
    }

    public boolean shouldDelayHopperCollection(ItemEntity itemEntity) {
        UUID uuid = itemEntity.getUUID();
        Long spawnTick = hopperCollectionDelays.get(uuid);
        if (spawnTick == null) return false;

        long age = itemEntity.level().getGameTime() - spawnTick;
        // Example: spawned at tick 50, the item is held back through tick 69; at tick 70 the age
        // is 20 and the entry is removed. A dead entity's entry is removed at once.
        if (age < HOPPER_COLLECTION_DELAY_TICKS && itemEntity.isAlive()) {
            return true; // prevent hopper from picking up
        }

        // Remove stale entry
        hopperCollectionDelays.remove(uuid);
        return false;
    }
    
    private final Map<GlobalPos, Long> doorInteractions = new HashMap<>();

    public void recordDoorInteraction(Level level, BlockPos doorPos, long gameTime) {
        // Stored immutable so a mutable position passed in cannot change the key afterwards.
        doorInteractions.put(GlobalPos.of(level.dimension(), doorPos.immutable()), gameTime);
    }

    public boolean hasRecentDoorInteraction(Level level, BlockPos base1, BlockPos base2) {
        long currentTick = level.getGameTime();
        
        // Check blocks around the base positions (radius 2), interactions within the last 10 ticks
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos p1 = base1.offset(dx, dy, dz);
                    GlobalPos gp1 = GlobalPos.of(level.dimension(), p1);
                    Long t1 = doorInteractions.get(gp1);
                    if (t1 != null && (currentTick - t1 <= 10L)) {
                        return true;
                    }
                    
                    BlockPos p2 = base2.offset(dx, dy, dz);
                    GlobalPos gp2 = GlobalPos.of(level.dimension(), p2);
                    Long t2 = doorInteractions.get(gp2);
                    if (t2 != null && (currentTick - t2 <= 10L)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resets a structure back to IDLE.
     */
    public void resetStructure(Level level, BlockPos structureKey) {
        GlobalPos key = GlobalPos.of(level.dimension(), structureKey);
        // The cooldown stamp and hopper delays are left in place, so a reset structure still waits
        // out its cooldown.
        structureStates.remove(key);
        redstoneEdgeDetectors.remove(key);
        minecartActivations.remove(key);
    }
    
    /**
     * Cleans up stale entries (older than 30 seconds) and entries in unloaded chunks
     * of this level's dimension.
     * Call periodically to prevent memory leaks.
     */
    public void cleanup(Level level) {
        long currentTime = level.getGameTime();
        
        // Cleanup local maps
        duplicationCooldowns.entrySet().removeIf(entry -> 
            currentTime - entry.getValue() > STALE_THRESHOLD);
        minecartActivations.entrySet().removeIf(entry -> 
            currentTime - entry.getValue() > STALE_THRESHOLD);
        hopperCollectionDelays.entrySet().removeIf(entry -> 
            currentTime - entry.getValue() > STALE_THRESHOLD);
        doorInteractions.entrySet().removeIf(entry -> 
            currentTime - entry.getValue() > STALE_THRESHOLD);
        
        // Only entries in this level's dimension whose chunk is not loaded are removed; other
        // dimensions are left for their own cleanup call.
        structureStates.keySet().removeIf(gpos -> gpos.dimension().equals(level.dimension()) && !level.hasChunkAt(gpos.pos()));
        redstoneEdgeDetectors.keySet().removeIf(gpos -> gpos.dimension().equals(level.dimension()) && !level.hasChunkAt(gpos.pos()));
        duplicationCooldowns.keySet().removeIf(gpos -> gpos.dimension().equals(level.dimension()) && !level.hasChunkAt(gpos.pos()));
        minecartActivations.keySet().removeIf(gpos -> gpos.dimension().equals(level.dimension()) && !level.hasChunkAt(gpos.pos()));
        doorInteractions.keySet().removeIf(gpos -> gpos.dimension().equals(level.dimension()) && !level.hasChunkAt(gpos.pos()));
    }
    
    /**
     * Clears all tracked state.
     */
    public void clear() {
        structureStates.clear();
        redstoneEdgeDetectors.clear();
        duplicationCooldowns.clear();
        minecartActivations.clear();
        hopperCollectionDelays.clear();
        doorInteractions.clear();
    }
}
