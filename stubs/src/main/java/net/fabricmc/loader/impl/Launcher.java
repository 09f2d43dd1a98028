// Stand-in of Fabric Loader's launcher: boots the real Mixin with this loader's service, loads the
// game, the mods and the tests through a class loader that passes their bytes through the Mixin
// transformer, calls the mods' "main" then "client" entrypoints, and starts the game.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    /** Java, Mixin, ASM, Guava, Gson, JUnit and this loader, which the parent class loader keeps. */
    private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "net.fabricmc.loader.", "net.fabricmc.api.");
    static ClassLoader loader;

    public static void main(String[] args) throws ReflectiveOperationException {
        Class.forName("net.minecraft.client.main.Main", true, boot()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Boots once; sets the thread's context class loader to the transforming one. */
    public static synchronized ClassLoader boot() {
        if (loader == null) {
            try {
                MixinBootstrap.init();
                for (JsonObject mod : FabricLoader.getInstance().mods) {
                    if (mod.has("mixins")) {
                        mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
                    }
                }
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                loader = new TransformingClassLoader(MixinService.transformerFactory.createTransformer());
                // Every "main" then "client" entrypoint runs here, before the game's main is
                // called; Fabric Loader instead calls them from hooks inside the game's own
                // startup.
                for (String key : List.of("main", "client")) {
                    for (JsonObject mod : FabricLoader.getInstance().mods) {
                        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                        if (entrypoints != null && entrypoints.has(key)) {
                            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                                Object entrypoint = loader.loadClass(name.getAsString()).getConstructor().newInstance();
                                if (key.equals("main")) {
                                    ((ModInitializer) entrypoint).onInitialize();
                                } else {
                                    ((ClientModInitializer) entrypoint).onInitializeClient();
                                }
                            }
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not start the mods", e);
            }
        }
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }

    /** Defines every other class itself, from the parent's class files as Mixin transforms them. */
    private static final class TransformingClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        TransformingClassLoader(IMixinTransformer transformer) {
            super(Launcher.class.getClassLoader());
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (PARENT_PACKAGES.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = MixinService.classBytes(name);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    // Mixin is the only transformer here; Fabric Loader's class loader also
                    // applies access wideners and strips code marked for the other environment.
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    }
}
