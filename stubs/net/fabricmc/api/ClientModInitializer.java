// Stand-in for Fabric Loader's API (not Fabric's code).
package net.fabricmc.api;

/**
 * A mod's client entrypoint, called only on a client.
 */
public interface ClientModInitializer {

    void onInitializeClient();
}
