// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The blocks that the mod names, a plain solid block, and a door, trapdoor and fence gate.
 */
public final class Blocks {

    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block TRIPWIRE = new TripWireBlock();
    public static final Block TRIPWIRE_HOOK = new TripWireHookBlock();
    /**
     * Each of these carries only the named property; the game's wire, rail, repeater, comparator,
     * observer and wall torch carry more, such as facing.
     */
    public static final Block REDSTONE_WIRE = new Block(false, BlockStateProperties.POWER);
    public static final Block POWERED_RAIL = new Block(false, BlockStateProperties.POWERED);
    public static final Block REPEATER = new Block(false, BlockStateProperties.POWERED);
    public static final Block COMPARATOR = new Block(false, BlockStateProperties.POWERED);
    public static final Block REDSTONE_TORCH = new Block(false, BlockStateProperties.LIT);
    public static final Block REDSTONE_WALL_TORCH = new Block(false, BlockStateProperties.LIT);
    public static final Block OBSERVER = new Block(false, BlockStateProperties.POWERED);
    public static final Block OAK_DOOR = new DoorBlock();
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock();
    public static final Block OAK_FENCE_GATE = new FenceGateBlock();

    private Blocks() {
    }
}
