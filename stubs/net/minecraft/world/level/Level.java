// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A world of one dimension: block states by position (air where none is set), its chunks (all loaded until
 * one is unloaded), its game time and its entities. There is no redstone: no block gives a signal.
 */
public abstract class Level implements BlockGetter {

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = ResourceKey.create("minecraft:the_nether");

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return !unloadedChunks.contains(chunkKey(pos));
    }

    /**
     * Stand-in only: unloads the chunk that holds the position.
     */
    public void unloadChunk(BlockPos pos) {
        unloadedChunks.add(chunkKey(pos));
    }

    private static long chunkKey(BlockPos pos) {
        return (pos.getX() >> 4 & 0xFFFFFFFFL) | (pos.getZ() >> 4 & 0xFFFFFFFFL) << 32;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Sets the block state; false when its chunk is not loaded or the state is unchanged.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int maxUpdateDepth) {
        if (!hasChunkAt(pos)) {
            return false;
        }
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos.immutable(), state);
        return !state.equals(old == null ? Blocks.AIR.defaultBlockState() : old);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /**
     * The live entities of the given class whose position lies in the box.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream()
                .filter(entity -> type.isInstance(entity) && entity.isAlive()
                        && area.contains(entity.getX(), entity.getY(), entity.getZ()))
                .map(type::cast)
                .toList();
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return false;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        return 0;
    }
}
