/*
 * Launches the app as a launcher would, pointed at the ApiServer that StandInServer starts, then
 * walks from screen to screen, saving a numbered PNG of each screen the app opens by itself.
 */
package com.melvevia.carschool;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, against the stand-in API server, as a
 * launcher would, follows each screen the app opens by itself and saves a PNG of each into
 * target/screens/. Not part of the test run: see the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = AppHost.launch();
        int shown = 0;
        // Each pass prints the screen's class and the path AppHost.png reports, gives the screen
        // three seconds through AppHost.pass to load and move on, then takes the next activity the
        // app started. The walk ends when follow gives null.
        while (screen != null) {
            System.out.println("[app] " + screen.getClass().getSimpleName() + " -> "
                    + AppHost.png(screen, (++shown) + "-" + screen.getClass().getSimpleName()));
            AppHost.pass(3000);
            screen = AppHost.follow();
        }
    }
}
