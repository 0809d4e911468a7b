/*
 * Runs the game AndroidLauncher starts through GameRunner and waits on the screen Painter shows,
 * checking each condition on the game's thread, then saves the frame on screen as a PNG under
 * target/screenshots.
 */
package com.jalbeza.app.coloring;

import static org.junit.Assert.assertTrue;

import com.jalbeza.app.coloring.screens.CategoryMenuScreen;
import com.jalbeza.app.coloring.screens.GalleryScreen;
import com.jalbeza.app.coloring.screens.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The game that AndroidLauncher starts shows the loading screen, then the screen it was
 * started for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PainterTest {

    @Test
    public void paintingStartsWithLoadingThenCategories() throws Exception {
        // Closing the runner ends the game, even when a wait fails.
        try (GameRunner game = new GameRunner("Painter")) {
            Painter painter = (Painter) game.launcher.getApplicationListener();
            game.waitFor("the loading screen", () -> painter.getScreen() instanceof LoadingScreen, 10000);
            game.waitFor("the category screen", () -> painter.getScreen() instanceof CategoryMenuScreen, 10000);
            // The deadline is fixed once here, so the next wait is a pause of about 1.5 seconds
            // while frames keep rendering.
            long fadedIn = System.currentTimeMillis() + 1500;
            game.waitFor("the end of the fade-in", () -> System.currentTimeMillis() > fadedIn, 5000);
            game.saveFrame(new File("target/screenshots/category-screen.png"));
        }
    }

    @Test
    public void galleryEndsOnTheGalleryScreen() throws Exception {
        try (GameRunner game = new GameRunner("Gallery")) {
            Painter painter = (Painter) game.launcher.getApplicationListener();
            game.waitFor("the gallery screen", () -> painter.getScreen() instanceof GalleryScreen, 10000);
            // Robolectric keeps log lines by tag, so the test can check that opening the gallery
            // logged an event with content_type=open_local_gallery.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.contains("content_type=open_local_gallery")));
            game.saveFrame(new File("target/screenshots/gallery-screen.png"));
        }
    }
}
