// Stand-in for Fabric Loader's launcher, not Fabric's code.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Starts a main class with the mods loaded: bootstraps Mixin with {@link LauncherMixinService}, reads every
 * {@code fabric.mod.json} on the class path, registers its mixin configs and calls its {@code main}
 * entrypoints (and its {@code client} ones on a client). Game, mod and main classes are defined by a class
 * loader that passes them through the Mixin transformer.
 * <p>
 * Usage: {@code Launcher [--client] <main class> [arguments...]}
 */
public final class Launcher {

    /** Classes that the parent loader keeps: the JDK, the libraries and this loader's own. */
    private static final List<String> SHARED = List.of(
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.", "com.google.", "net.fabricmc.");
    static final ClassLoader LOADER = new TransformingClassLoader(Launcher.class.getClassLoader());
    private static final List<Object> ENTRYPOINTS = new ArrayList<>();
    private static boolean launched;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        boolean client = args.length > 0 && args[0].equals("--client");
        int first = client ? 1 : 0;
        Thread.currentThread().setContextClassLoader(launch(client));
        LOADER.loadClass(args[first]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, first + 1, args.length));
    }

    /**
     * Loads the mods once, as a client or a server, and returns the class loader to run game code through.
     */
    public static synchronized ClassLoader launch(boolean client) throws Exception {
        if (launched) {
            return LOADER;
        }
        launched = true;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                mods.add(mod);
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        LauncherMixinService.gotoDefaultPhase();
        for (String key : client ? List.of("main", "client") : List.of("main")) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) {
                    continue;
                }
                for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                    Object entrypoint = LOADER.loadClass(name.getAsString()).getDeclaredConstructor().newInstance();
                    if (key.equals("main")) {
                        ((ModInitializer) entrypoint).onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                    ENTRYPOINTS.add(entrypoint);
                }
            }
        }
        return LOADER;
    }

    public static List<Object> entrypoints() {
        return List.copyOf(ENTRYPOINTS);
    }

    static byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private static final class TransformingClassLoader extends ClassLoader {

        TransformingClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (SHARED.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = LauncherMixinService.transform(name, readClass(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
