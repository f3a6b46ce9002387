// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A kind of block, with the properties that its states carry.
 */
public class Block {

    private final BlockState defaultState;

    /**
     * Stand-in only: the game describes a block with its properties object and state definition.
     */
    public Block(boolean redstoneConductor, Property<?>... properties) {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        this.defaultState = new BlockState(this, values, redstoneConductor);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Called for each entity whose position lies in this block.
     */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean bl) {
    }

    /**
     * Called once every game tick for each block of a server level, in place of the game's scheduled ticks.
     */
    public void tick(BlockState state, ServerLevel level, BlockPos pos) {
    }
}
