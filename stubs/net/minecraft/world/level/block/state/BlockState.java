// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block with a value for each of its properties. Equal blocks with equal values are equal states.
 */
public final class BlockState {

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final boolean redstoneConductor;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, boolean redstoneConductor) {
        this.block = block;
        this.values = Map.copyOf(values);
        this.redstoneConductor = redstoneConductor;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        // Unlike Minecraft, values outside the property's allowed set are not rejected, and each
        // call builds a new instance.
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed, redstoneConductor);
    }

    /**
     * True for full solid blocks such as stone.
     */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // Ignores level and pos and returns the constructor flag, whereas Minecraft evaluates the
        // block's predicate at that position.
        return redstoneConductor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
