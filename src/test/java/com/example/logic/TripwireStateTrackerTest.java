/*
 * Unit tests of TripwireStateTracker alone, on one overworld level ticked by hand. They cover
 * rising-edge detection, the five-tick cooldown, the two-tick minecart window, the ten-tick door
 * window around either base, the 20-tick hopper delay and how reset and clear differ.
 */
package com.example.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.logic.TripwireStateTracker.StructureState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class TripwireStateTrackerTest {

    private static final BlockPos KEY = new BlockPos(0, 64, 0);

    /**
     * JUnit makes a new test instance per method, so each test gets its own tracker and level
     * rather than the mod's shared tracker.
     */
    private final TripwireStateTracker tracker = new TripwireStateTracker();
    private final ServerLevel level = new ServerLevel(Level.OVERWORLD);

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick(() -> true);
        }
    }

    @Test
    void risingEdgeOnlyFromUnpoweredToPoweredAndArmingResetsIt() {
        // A key with no record counts as unpowered, so the first true is an edge. A repeated true
        // is not an edge, and false followed by true is one again.
        assertTrue(tracker.detectRedstoneEdge(level, KEY, true), "a new key counts as unpowered");
        assertFalse(tracker.detectRedstoneEdge(level, KEY, true));
        assertFalse(tracker.detectRedstoneEdge(level, KEY, false));
        assertTrue(tracker.detectRedstoneEdge(level, KEY, true));
        // Arming sets ARMED and forgets the last power, so true counts as an edge once more.
        tracker.armStructure(level, KEY);
        assertEquals(StructureState.ARMED, tracker.getState(level, KEY));
        assertTrue(tracker.detectRedstoneEdge(level, KEY, true));
    }

    @Test
    void cooldownLastsFiveTicks() {
        tick(100);
        // After the duplication is recorded, canDuplicate is false through 4 ticks and true from
        // the fifth.
        tracker.recordDuplication(level, KEY);
        assertEquals(StructureState.TRIGGERED, tracker.getState(level, KEY));
        tick(4);
        assertFalse(tracker.canDuplicate(level, KEY));
        tick(1);
        assertTrue(tracker.canDuplicate(level, KEY));
    }

    @Test
    void minecartActivationCountsUpToTwoTicks() {
        // An activation still counts 2 ticks later but not 3.
        tracker.recordMinecartActivation(level, KEY);
        tick(2);
        assertTrue(tracker.hasRecentMinecartActivation(level, KEY));
        tick(1);
        assertFalse(tracker.hasRecentMinecartActivation(level, KEY));
    }

    @Test
    void doorInteractionCountsUpToTenTicksWithinTheCubesAroundEitherBase() {
        BlockPos base1 = new BlockPos(-1, 64, 0);
        BlockPos base2 = new BlockPos(5, 64, 0);
        // Offset (2, -2, 2) stays within two blocks of base2 on each axis, while (-3, 0, 0) puts
        // the second door three blocks from base1, outside its cube.
        tracker.recordDoorInteraction(level, base2.offset(2, -2, 2), level.getGameTime());
        tracker.recordDoorInteraction(level, base1.offset(-3, 0, 0), level.getGameTime());
        tick(10);
        // Either base order finds the near door at exactly 10 ticks; one more tick and nothing
        // counts.
        assertTrue(tracker.hasRecentDoorInteraction(level, base1, base2));
        assertTrue(tracker.hasRecentDoorInteraction(level, base2, base1));
        assertFalse(tracker.hasRecentDoorInteraction(level, base1, base1), "3 blocks from the base");
        tick(1);
        assertFalse(tracker.hasRecentDoorInteraction(level, base2, base2));
    }

    @Test
    void hopperDelayLastsTwentyTicksWhileTheItemLives() {
        ItemEntity item = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.TRIPWIRE_HOOK));
        ItemEntity gone = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.TRIPWIRE_HOOK));
        // A discarded item is no longer delayed, whatever was recorded for it.
        tracker.delayHopperCollection(level, item);
        tracker.delayHopperCollection(level, gone);
        gone.discard();
        assertFalse(tracker.shouldDelayHopperCollection(gone));
        // A live item is held for 19 ticks and released at 20.
        tick(19);
        assertTrue(tracker.shouldDelayHopperCollection(item));
        tick(1);
        assertFalse(tracker.shouldDelayHopperCollection(item));
    }

    @Test
    void resetKeepsTheCooldownAndClearForgetsEverything() {
        tracker.armStructure(level, KEY);
        tracker.detectRedstoneEdge(level, KEY, true);
        tracker.recordMinecartActivation(level, KEY);
        tracker.recordDuplication(level, KEY);
        // Reset returns the key to IDLE and forgets its last power and minecart activation, but
        // keeps the cooldown. Only clear removes that.
        tracker.resetStructure(level, KEY);
        assertEquals(StructureState.IDLE, tracker.getState(level, KEY));
        assertTrue(tracker.detectRedstoneEdge(level, KEY, true));
        assertFalse(tracker.hasRecentMinecartActivation(level, KEY));
        assertFalse(tracker.canDuplicate(level, KEY));
        tracker.clear();
        assertTrue(tracker.canDuplicate(level, KEY));
    }

    @Test
    void keysInDifferentDimensionsAreKeptApart() {
        tracker.armStructure(level, KEY);
        // The same position under another dimension has no entry and reads IDLE.
        assertEquals(StructureState.IDLE, tracker.getState(new ServerLevel(Level.NETHER), KEY));
    }
}
