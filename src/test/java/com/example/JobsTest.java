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

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TripWireBlock;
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
        assertEquals(List.of(Tripwireduper.class), Launcher.entrypoints().stream().map(Object::getClass).toList());
        Set<String> applied = Stream.of(Level.class, TripWireBlock.class)
                .flatMap(target -> Arrays.stream(target.getDeclaredMethods()))
                .filter(method -> method.isAnnotationPresent(MixinMerged.class))
                .map(method -> method.getAnnotation(MixinMerged.class).mixin())
                .collect(Collectors.toSet());
        assertEquals(Set.of("com.example.mixin.LevelMixin", "com.example.mixin.TripwireBlockMixin"), applied);
    }

    @Test
    void doorTrackingRecordsOnlyAnOpenFlipOnAServerLevel() {
        Contraption c = new Contraption();
        BlockPos base = Contraption.HOOK.relative(Direction.WEST);
        BlockState door = c.level.getBlockState(Contraption.DOOR);
        c.level.setBlock(Contraption.DOOR, door.setValue(BlockStateProperties.POWERED, true), 3);
        assertFalse(TRACKER.hasRecentDoorInteraction(c.level, base, base), "placing or keeping OPEN");
        c.setDoorOpen(true);
        assertTrue(TRACKER.hasRecentDoorInteraction(c.level, base, base));
    }

    @Test
    void minecartTrackingRecordsOnlyAMinecartUnderThePairsKey() {
        Contraption c = new Contraption();
        ItemEntity other = new ItemEntity(c.level, 2.5, 64, 0.5, new ItemStack(Items.STRING));
        c.level.addFreshEntity(other);
        c.tick(1);
        assertFalse(TRACKER.hasRecentMinecartActivation(c.level, Contraption.HOOK), "another entity");
        other.discard();
        c.cart(true);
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
        Blocks.TRIPWIRE.entityInside(Blocks.TRIPWIRE.defaultBlockState(), client, new BlockPos(2, 64, 0), new Minecart(client),
                InsideBlockEffectApplier.NOOP, true);
        BlockPos base = Contraption.HOOK.relative(Direction.WEST);
        assertFalse(TRACKER.hasRecentDoorInteraction(client, base, base));
        assertFalse(TRACKER.hasRecentMinecartActivation(client, Contraption.HOOK));
    }
}
