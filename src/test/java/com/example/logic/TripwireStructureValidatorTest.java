/*
 * Checks TripwireStructureValidator on Contraption's layout with small changes. It covers how the
 * hooks, string, bases and door must be placed, the shared key of a pair, unloaded blocks and the
 * three conditions for a duplication.
 */
package com.example.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Contraption;
import com.example.Tripwireduper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class TripwireStructureValidatorTest {

    private static boolean valid(Contraption c) {
        return TripwireStructureValidator.validateFullStructure(c.level, Contraption.HOOK, Direction.EAST);
    }

    /**
     * Builds the standard contraption, then overwrites one block.
     */
    private static Contraption with(BlockPos pos, Block block) {
        Contraption c = new Contraption();
        c.level.setBlock(pos, block.defaultBlockState(), 3);
        return c;
    }

    @Test
    void hooksMustFaceEachOtherAcrossAtMostEightString() {
        // Eight strings put the other hook 9 blocks away and pass; nine strings fail.
        assertTrue(valid(new Contraption(8)));
        assertFalse(valid(new Contraption(9)), "9 string");
        // Air at x 2 breaks the string line.
        assertFalse(valid(with(new BlockPos(2, 64, 0), Blocks.AIR)), "gap");
        Contraption away = new Contraption();
        away.facing(away.otherHook, Direction.EAST);
        assertFalse(valid(away), "facing away");
        // A vertical direction fails even with the blocks unchanged.
        assertFalse(TripwireStructureValidator.validateFullStructure(away.level, Contraption.HOOK, Direction.UP), "vertical");
    }

    @Test
    void needsAConductorBaseAndADoorTrapdoorOrFenceGateNearABase() {
        // One stone base is enough. Removing the east stone as well leaves no conductor base and
        // fails.
        Contraption oneBase = with(Contraption.HOOK.relative(Direction.WEST), Blocks.AIR);
        assertTrue(valid(oneBase));
        oneBase.level.setBlock(oneBase.otherHook.relative(Direction.EAST), Blocks.AIR.defaultBlockState(), 3);
        assertFalse(valid(oneBase), "no conductor base");

        // Redstone wire in the door's place fails; a trapdoor or fence gate there passes.
        assertFalse(valid(with(Contraption.DOOR, Blocks.REDSTONE_WIRE)), "redstone without a door");
        assertTrue(valid(with(Contraption.DOOR, Blocks.OAK_TRAPDOOR)));
        assertTrue(valid(with(Contraption.DOOR, Blocks.OAK_FENCE_GATE)));
        Contraption farDoor = with(Contraption.DOOR, Blocks.AIR);
        // Moving the door to z 3 puts it 3 blocks from the base, outside the allowed reach.
        farDoor.level.setBlock(Contraption.DOOR.offset(0, 0, 1), Blocks.OAK_DOOR.defaultBlockState(), 3);
        assertFalse(valid(farDoor), "door 3 blocks from the base");
    }

    @Test
    void bothHooksGiveTheSameKeyAndALoneHookItsOwn() {
        Contraption c = new Contraption();
        // Both hooks give HOOK, so one key covers the pair whichever hook fires.
        assertEquals(Contraption.HOOK, TripwireStructureValidator.getStructureKey(c.level, Contraption.HOOK, Direction.EAST));
        assertEquals(Contraption.HOOK, TripwireStructureValidator.getStructureKey(c.level, c.otherHook, Direction.WEST));
        BlockPos lone = new BlockPos(0, 70, 0);
        // A hook with no partner is keyed by its own position.
        assertEquals(lone, TripwireStructureValidator.getStructureKey(c.level, lone, Direction.EAST));
    }

    @Test
    void unloadedBlocksReadAsAir() {
        Contraption c = new Contraption();
        // With HOOK's chunk unloaded, its block reads as air, so no hook is found.
        c.level.unloadChunk(Contraption.HOOK);
        assertFalse(valid(c));
    }

    @Test
    void duplicationNeedsAPoweredHookAMinecartNearAndARecentDoorFlip() {
        Contraption c = new Contraption();
        c.setDoorOpen(true);
        // The cart is moved without ticking the level, and the result still follows its position.
        c.cart.setPos(2.5, 64, 0.5);
        assertFalse(conditions(c), "hook not powered");
        // Powering the hook by block state alone turns the result true while the door flip and
        // cart stay as set.
        c.level.setBlock(Contraption.HOOK, c.level.getBlockState(Contraption.HOOK).setValue(BlockStateProperties.POWERED, true), 3);
        assertTrue(conditions(c));
        c.cart.setPos(2.5, 64, 5.5);
        assertFalse(conditions(c), "no minecart near the string");
    }

    private static boolean conditions(Contraption c) {
        return TripwireStructureValidator.validateDuplicationConditions(c.level, Contraption.HOOK, Direction.EAST, Tripwireduper.TRACKER);
    }
}
