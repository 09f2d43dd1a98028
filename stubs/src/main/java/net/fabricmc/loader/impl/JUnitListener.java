// Stand-in of Fabric Loader's JUnit support: boots the loader when a JUnit session opens, so that the
// test classes run against the transformed game.
package net.fabricmc.loader.impl;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class JUnitListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Launcher.boot();
    }
}
