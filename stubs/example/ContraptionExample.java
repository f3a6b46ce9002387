// Example for the stand-ins, not the game's code: plays the game's part on one server level.
package example;

import java.util.List;

import com.example.Tripwireduper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/**
 * Builds stone at x -1 and 5, hooks at x 0 and 4 facing each other across string and an oak door beside the
 * west stone; then, tick by tick, opens the door, runs a minecart onto the string and off, and lets a hopper
 * under the drop try to take what lies there, printing what the world holds and the mod recorded.
 */
public final class ContraptionExample {

    private static final BlockPos WEST_HOOK = new BlockPos(0, 64, 0);
    private static final BlockPos EAST_HOOK = new BlockPos(4, 64, 0);
    private static final BlockPos DOOR = new BlockPos(-1, 64, 2);
    private static final ServerLevel LEVEL = new ServerLevel(Level.OVERWORLD);
    private static final HopperBlockEntity HOPPER = new HopperBlockEntity();

    private ContraptionExample() {
    }

    public static void main(String[] args) {
        LEVEL.setBlock(WEST_HOOK.relative(Direction.WEST), Blocks.STONE.defaultBlockState(), 3);
        LEVEL.setBlock(EAST_HOOK.relative(Direction.EAST), Blocks.STONE.defaultBlockState(), 3);
        LEVEL.setBlock(WEST_HOOK, Blocks.TRIPWIRE_HOOK.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST), 3);
        LEVEL.setBlock(EAST_HOOK, Blocks.TRIPWIRE_HOOK.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST), 3);
        for (int x = 1; x < 4; x++) {
            LEVEL.setBlock(new BlockPos(x, 64, 0), Blocks.TRIPWIRE.defaultBlockState(), 3);
        }
        LEVEL.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState(), 3);
        Minecart cart = new Minecart(LEVEL);
        LEVEL.addFreshEntity(cart);
        System.out.println("Built: hooks " + WEST_HOOK + " and " + EAST_HOOK + " across string, stone behind, door " + DOOR);

        // The stub Level ignores the flags argument and sends no neighbour or client updates,
        // unlike the game, which uses the flags to choose those updates.
        step("door opened", () -> LEVEL.setBlock(DOOR, LEVEL.getBlockState(DOOR).setValue(BlockStateProperties.OPEN, true), 10));
        for (String action : List.of("minecart onto the string", "minecart off", "minecart onto the string inside the 5-tick cooldown",
                "minecart off", "nothing", "minecart onto the string, 5 ticks after the first drop")) {
            // setPos puts the cart in place at once. The stub level never moves entities itself,
            // unlike the game, which moves minecarts every tick.
            step(action, () -> cart.setPos(2.5, 64, action.startsWith("minecart onto") ? 0.5 : 3.5));
        }
        System.out.println("The minecart stays; the hopper under the drop tries to take each item every tick:");
        while (!items().isEmpty()) {
            for (ItemEntity item : items()) {
                if (HopperBlockEntity.addItem(HOPPER, item)) {
                    System.out.println("tick " + LEVEL.getGameTime() + ": the hopper took a tripwire hook");
                }
            }
            LEVEL.tick(() -> true);
        }
    }

    private static List<ItemEntity> items() {
        return LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 0, -9, 9, 99, 9));
    }

    private static void step(String action, Runnable run) {
        int before = items().size();
        run.run();
        // The stub tick calls every block's tick on each game tick, unlike the game, which ticks a
        // block only when one is scheduled.
        LEVEL.tick(() -> true);
        System.out.println("tick " + LEVEL.getGameTime() + ", " + action + ": hooks powered "
                + LEVEL.getBlockState(WEST_HOOK).getValue(BlockStateProperties.POWERED) + "/"
                + LEVEL.getBlockState(EAST_HOOK).getValue(BlockStateProperties.POWERED)
                + "; recorded: door interaction " + Tripwireduper.TRACKER.hasRecentDoorInteraction(
                        LEVEL, WEST_HOOK.relative(Direction.WEST), EAST_HOOK.relative(Direction.EAST))
                + ", minecart activation " + Tripwireduper.TRACKER.hasRecentMinecartActivation(LEVEL, WEST_HOOK)
                + ", structure " + Tripwireduper.TRACKER.getState(LEVEL, WEST_HOOK));
        for (ItemEntity item : items().subList(before, items().size())) {
            System.out.println("    dropped a tripwire hook at (" + item.getX() + ", " + item.getY() + ", " + item.getZ()
                    + ") moving " + item.getDeltaMovement() + ", pickup delay " + item.getPickUpDelay()
                    + "; the hopper may take it now: " + HopperBlockEntity.addItem(HOPPER, item));
        }
    }
}
