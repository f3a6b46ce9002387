package com.example.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-side entry point for TripwireDuper.
 */
public class TripwireduperClient implements ClientModInitializer {

    /**
     * Registers nothing: the client side adds no behaviour of its own.
     */
    @Override
    public void onInitializeClient() {
    }
}
