// Stand-in for Minecraft 1.21.11, not the game's code.
package net.minecraft.resources;

/**
 * Names a registered value, such as a level's dimension.
 */
public final class ResourceKey<T> {

    private final String location;

    private ResourceKey(String location) {
        this.location = location;
    }

    /**
     * Stand-in only: the game builds keys from a registry key and an identifier.
     */
    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>(location);
    }

    @Override
    public String toString() {
        return location;
    }
}
