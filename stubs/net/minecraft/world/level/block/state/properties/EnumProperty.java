// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.state.properties;

/**
 * A property that holds one of the given values, the first by default.
 */
public final class EnumProperty<T extends Enum<T>> extends Property<T> {

    private EnumProperty(String name, T defaultValue) {
        super(name, defaultValue);
    }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type, T... values) {
        return new EnumProperty<>(name, values[0]);
    }
}
