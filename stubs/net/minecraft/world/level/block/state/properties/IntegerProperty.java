// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.state.properties;

/**
 * A property that holds a whole number, its minimum by default.
 */
public final class IntegerProperty extends Property<Integer> {

    private IntegerProperty(String name, int min) {
        super(name, min);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min);
    }
}
