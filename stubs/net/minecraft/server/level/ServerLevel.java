// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The server's level of one dimension, moved on by {@link #tick(BooleanSupplier)}.
 */
public class ServerLevel extends Level {

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    /**
     * One game tick: the game time goes up by one, every block is ticked, then each live entity acts on the
     * block that holds its position. Entities do not move by themselves.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (BlockPos pos : List.copyOf(blocks.keySet())) {
            BlockState state = getBlockState(pos);
            state.getBlock().tick(state, this, pos);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isAlive()) {
                BlockPos pos = entity.blockPosition();
                BlockState state = getBlockState(pos);
                state.getBlock().entityInside(state, this, pos, entity, InsideBlockEffectApplier.NOOP, true);
            }
        }
    }
}
