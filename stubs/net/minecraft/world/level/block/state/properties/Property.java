// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.state.properties;

/**
 * A named property of a block state.
 */
public abstract class Property<T extends Comparable<T>> {

    private final String name;
    private final T defaultValue;

    protected Property(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * Stand-in only: the value that a block's default state takes.
     */
    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
