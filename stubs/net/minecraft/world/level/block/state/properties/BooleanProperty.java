// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.world.level.block.state.properties;

/**
 * A property that is true or false, false by default.
 */
public final class BooleanProperty extends Property<Boolean> {

    private BooleanProperty(String name) {
        super(name, false);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
