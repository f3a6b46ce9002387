package com.example;

import com.example.logic.DuplicationEngine;
import com.example.logic.TripwireStateTracker;

import net.fabricmc.api.ModInitializer;

/**
 * Main entry point for TripwireDuper.
 * Holds the state tracker and the duplication engine that the mixins share.
 */
public class Tripwireduper implements ModInitializer {

    public static final TripwireStateTracker TRACKER = new TripwireStateTracker();
    public static final DuplicationEngine DUPLICATION_ENGINE = new DuplicationEngine();

    /**
     * Registers nothing: the mixins listed in tripwireduper.mixins.json do the work.
     */
    @Override
    public void onInitialize() {
    }
}
