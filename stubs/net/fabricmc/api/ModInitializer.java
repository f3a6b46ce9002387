// Stand-in for Fabric Loader's API (not Fabric's code).
package net.fabricmc.api;

/**
 * A mod's main entrypoint, called on both sides.
 */
public interface ModInitializer {

    void onInitialize();
}
