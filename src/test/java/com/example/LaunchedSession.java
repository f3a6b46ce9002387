package com.example;

import net.fabricmc.loader.launch.Launcher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Runs the tests as the host runs the mod: loaded by the launcher as a server, with the mixins applied.
 */
public class LaunchedSession implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Launcher.launch(false));
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
    }
}
