/*
 * Drives the mod end to end in the level that Contraption builds. It checks that the launcher ran
 * the entrypoint and merged each listed mixin, and that door flips and minecarts are recorded only
 * on server levels. It also checks that a minecart on the string drops one hook per five-tick
 * cooldown only after a recent door flip, that hoppers wait 20 ticks for the drop, and that level
 * ticks drop tracker entries in unloaded chunks. Each test builds a new Contraption, which clears
 * the shared TRACKER, so no test sees another's state.
 */
package com.example;

import static com.example.Tripwireduper.TRACKER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.example.logic.TripwireStateTracker.StructureState;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * The mod's jobs, run through the launcher with the mixins applied.
 */
class JobsTest {

    @Test
    void hostCallsTheMainEntrypointAndAppliesEveryMixin() {
        // The launcher's main entrypoints must be exactly one Tripwireduper instance.
        assertEquals(List.of(Tripwireduper.class), Launcher.entrypoints().stream().map(Object::getClass).toList());
        // Mixin marks each method it merges into a target with @MixinMerged naming the mixin
        // class. Collecting those names over the five targets gives the set of mixins actually
        // applied.
        Set<String> applied = Stream.of(Level.class, ServerLevel.class, TripWireBlock.class, TripWireHookBlock.class, HopperBlockEntity.class)
                .flatMap(target -> Arrays.stream(target.getDeclaredMethods()))
                .filter(method -> method.isAnnotationPresent(MixinMerged.class))
                .map(method -> method.getAnnotation(MixinMerged.class).mixin())
                .collect(Collectors.toSet());
        // Set equality, so a mixin that failed to apply and an unexpected extra one both fail
        // here.
        assertEquals(Set.of("com.example.mixin.LevelMixin", "com.example.mixin.ServerLevelMixin", "com.example.mixin.TripwireBlockMixin",
                "com.example.mixin.TripwireHookBlockMixin", "com.example.mixin.HopperBlockEntityMixin"), applied);
    }

    @Test
    void doorTrackingRecordsOnlyAnOpenFlipOnAServerLevel() {
        Contraption c = new Contraption();
        // The door at (-1, 64, 2) is two blocks along z from this base at (-1, 64, 0). Passing the
        // same base twice tests only that base's neighbourhood.
        BlockPos base = Contraption.HOOK.relative(Direction.WEST);
        BlockState door = c.level.getBlockState(Contraption.DOOR);
        c.level.setBlock(Contraption.DOOR, door.setValue(BlockStateProperties.POWERED, true), 3);
        // Placing the door in the constructor and flipping POWERED alone must record nothing; only
        // the OPEN change below counts.
        assertFalse(TRACKER.hasRecentDoorInteraction(c.level, base, base), "placing or keeping OPEN");
        c.setDoorOpen(true);
        assertTrue(TRACKER.hasRecentDoorInteraction(c.level, base, base));
    }

    @Test
    void minecartTrackingRecordsOnlyAMinecartUnderThePairsKey() {
        Contraption c = new Contraption();
        // A string item on the tripwire at x 2 presses it, but it is not a minecart, so nothing is
        // recorded under the pair's key.
        ItemEntity other = new ItemEntity(c.level, 2.5, 64, 0.5, new ItemStack(Items.STRING));
        c.level.addFreshEntity(other);
        c.tick(1);
        assertFalse(TRACKER.hasRecentMinecartActivation(c.level, Contraption.HOOK), "another entity");
        // The item is discarded first, so only the cart is on the string when activation is
        // checked.
        other.discard();
        c.cart(true);
        // Activation is stored under HOOK, the key that getStructureKey gives for either hook of
        // the pair.
        assertTrue(TRACKER.hasRecentMinecartActivation(c.level, Contraption.HOOK));
    }

    @Test
    void trackingMixinsRecordNothingOnAClientLevel() {
        Contraption c = new Contraption();
        ClientLevel client = new ClientLevel(Level.OVERWORLD);
        for (BlockPos pos : List.of(Contraption.HOOK, c.otherHook, new BlockPos(2, 64, 0), Contraption.DOOR)) {
            client.setBlock(pos, c.level.getBlockState(pos), 3);
        }
        client.setBlock(Contraption.DOOR, client.getBlockState(Contraption.DOOR).setValue(BlockStateProperties.OPEN, true), 3);
        // Feeds a minecart into the client copy of the string directly, since the client level is
        // never ticked here. Neither query may then report anything for the client level.
        Blocks.TRIPWIRE.entityInside(Blocks.TRIPWIRE.defaultBlockState(), client, new BlockPos(2, 64, 0), new Minecart(client),
                InsideBlockEffectApplier.NOOP, true);
        BlockPos base = Contraption.HOOK.relative(Direction.WEST);
        assertFalse(TRACKER.hasRecentDoorInteraction(client, base, base));
        assertFalse(TRACKER.hasRecentMinecartActivation(client, Contraption.HOOK));
    }

    @Test
    void minecartOnTheStringDropsOneHookThenWaitsOutTheCooldown() {
        Contraption c = new Contraption();
        // setDoorOpen does not tick, and cart(true) ticks once, so the drop comes one tick after
        // the flip, well inside the ten-tick door window.
        c.setDoorOpen(true);
        c.cart(true);
        assertEquals(1, c.items().size(), "one item for the pair");
        ItemEntity item = c.items().get(0);
        assertTrue(item.getItem().is(Items.TRIPWIRE_HOOK));
        // The drop sits at x 3.75, inside the last string block before the east hook at x 4. It
        // moves -0.15 on x and +0.15 on y, with a pickup delay of 20.
        assertEquals(List.of(3.75, 64.25, 0.5, -0.15, 0.15, 0.0, 20.0), List.of(item.getX(), item.getY(), item.getZ(),
                item.getDeltaMovement().x, item.getDeltaMovement().y, item.getDeltaMovement().z, (double) item.getPickUpDelay()));
        // TRIGGERED marks the recorded duplication that starts the cooldown.
        assertEquals(StructureState.TRIGGERED, TRACKER.getState(c.level, Contraption.HOOK));

        // Off and on again take two ticks, so this rising edge falls 2 ticks into the cooldown and
        // drops nothing.
        c.cart(false);
        c.cart(true);
        assertEquals(1, c.items().size(), "2 ticks into the cooldown");
        // Off, one idle tick and on again bring the count to 5 ticks after the drop, when a drop
        // is allowed again. The door flip is then 6 ticks old, still within its window.
        c.cart(false);
        c.tick(1);
        c.cart(true);
        assertEquals(2, c.items().size(), "5 ticks after the first drop");
    }

    @Test
    void eachMissingConditionDropsNothing() {
        Contraption noMinecart = new Contraption();
        noMinecart.setDoorOpen(true);
        // A string item powers the hook, as asserted next, yet no minecart was recorded, so
        // nothing drops.
        noMinecart.level.addFreshEntity(new ItemEntity(noMinecart.level, 2.5, 64, 0.5, new ItemStack(Items.STRING)));
        noMinecart.tick(1);
        assertTrue(noMinecart.level.getBlockState(Contraption.HOOK).getValue(BlockStateProperties.POWERED));
        assertEquals(List.of(), noMinecart.items(), "string pressed by another entity");

        Contraption oldDoor = new Contraption();
        oldDoor.setDoorOpen(true);
        // Ten ticks plus the tick inside cart(true) make the flip 11 ticks old, one past the
        // ten-tick window.
        oldDoor.tick(10);
        oldDoor.cart(true);
        assertEquals(List.of(), oldDoor.items(), "door flipped 11 ticks ago");

        Contraption closedDoor = new Contraption();
        closedDoor.setDoorOpen(true);
        // Opening then closing is a recent flip, but the door ends shut, so no component is open
        // or powered.
        closedDoor.setDoorOpen(false);
        closedDoor.cart(true);
        assertEquals(List.of(), closedDoor.items(), "no open or powered component");
    }

    @Test
    void hopperTakesADuplicatedHookOnlyAfter20Ticks() {
        Contraption c = new Contraption();
        c.setDoorOpen(true);
        c.cart(true);
        ItemEntity hook = c.items().get(0);
        long spawned = c.level.getGameTime();
        // An ordinary item is taken at once, so the refusal applies only to the duplicated hook.
        ItemEntity other = new ItemEntity(c.level, 3.5, 64.25, 0.5, new ItemStack(Items.STRING));
        HopperBlockEntity hopper = new HopperBlockEntity();
        assertTrue(HopperBlockEntity.addItem(hopper, other), "other items at once");

        // Each age from 0 to 19 is refused, with one tick between checks.
        while (c.level.getGameTime() - spawned < 20) {
            assertFalse(HopperBlockEntity.addItem(hopper, hook), "age " + (c.level.getGameTime() - spawned));
            c.tick(1);
        }
        // At age 20 the hook is taken, and its entity is removed. It lands in slot 1 because slot
        // 0 already holds the string.
        assertTrue(HopperBlockEntity.addItem(hopper, hook));
        assertFalse(hook.isAlive());
        assertTrue(hopper.getItem(1).is(Items.TRIPWIRE_HOOK));
    }

    @Test
    void tickingAServerLevelDropsEntriesOfItsUnloadedChunksOnly() {
        Contraption c = new Contraption();
        ServerLevel nether = new ServerLevel(Level.NETHER);
        BlockPos far = new BlockPos(100, 64, 100);
        // Of the three entries, the overworld's far entry and the nether's far entry lie in
        // unloaded chunks; HOOK's chunk stays loaded.
        TRACKER.armStructure(c.level, far);
        TRACKER.armStructure(c.level, Contraption.HOOK);
        TRACKER.armStructure(nether, far);
        c.level.unloadChunk(far);
        nether.unloadChunk(far);

        // Twenty consecutive ticks always include a game time that is a multiple of 20, so the
        // per-level cleanup runs at least once.
        c.tick(20);
        assertEquals(StructureState.IDLE, TRACKER.getState(c.level, far));
        assertEquals(StructureState.ARMED, TRACKER.getState(c.level, Contraption.HOOK), "loaded chunk");
        // The nether level is never ticked, so its entry survives even though its chunk is
        // unloaded.
        assertEquals(StructureState.ARMED, TRACKER.getState(nether, far), "other dimension");
    }
}
