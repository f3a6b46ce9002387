package com.example;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/**
 * The tests' contraption in a new server level: stone behind a hook at x 0 facing east and a hook facing west
 * across the given string, and a closed oak door beside the west stone. Building it clears the mod's tracker.
 */
public final class Contraption {

    public static final BlockPos HOOK = new BlockPos(0, 64, 0);
    public static final BlockPos DOOR = new BlockPos(-1, 64, 2);

    public final ServerLevel level = new ServerLevel(Level.OVERWORLD);
    public final BlockPos otherHook;
    public final Minecart cart = new Minecart(level);

    public Contraption() {
        this(3);
    }

    public Contraption(int strings) {
        Tripwireduper.TRACKER.clear();
        otherHook = HOOK.relative(Direction.EAST, strings + 1);
        level.setBlock(HOOK.relative(Direction.WEST), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(otherHook.relative(Direction.EAST), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(HOOK, Blocks.TRIPWIRE_HOOK.defaultBlockState(), 3);
        facing(HOOK, Direction.EAST);
        level.setBlock(otherHook, Blocks.TRIPWIRE_HOOK.defaultBlockState(), 3);
        facing(otherHook, Direction.WEST);
        for (int x = 1; x <= strings; x++) {
            level.setBlock(new BlockPos(x, 64, 0), Blocks.TRIPWIRE.defaultBlockState(), 3);
        }
        level.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState(), 3);
        cart.setPos(2.5, 64, 5.5);
        level.addFreshEntity(cart);
    }

    public void facing(BlockPos hook, Direction facing) {
        level.setBlock(hook, level.getBlockState(hook).setValue(BlockStateProperties.HORIZONTAL_FACING, facing), 3);
    }

    public void setDoorOpen(boolean open) {
        level.setBlock(DOOR, level.getBlockState(DOOR).setValue(BlockStateProperties.OPEN, open), 10);
    }

    /**
     * Puts the minecart on the string at x 2, or beside it, then ticks the level once.
     */
    public void cart(boolean onString) {
        cart.setPos(2.5, 64, onString ? 0.5 : 5.5);
        tick(1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick(() -> true);
        }
    }

    /**
     * The tripwire hook items in the level.
     */
    public List<ItemEntity> items() {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 0, -9, 9, 99, 9)).stream()
                .filter(item -> item.getItem().is(Items.TRIPWIRE_HOOK))
                .toList();
    }
}
