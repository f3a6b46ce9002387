// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.entity;

/**
 * Collects the effects of the blocks that an entity is inside.
 */
public interface InsideBlockEffectApplier {

    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
    };
}
