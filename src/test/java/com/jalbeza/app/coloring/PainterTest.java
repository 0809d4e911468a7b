package com.jalbeza.app.coloring;

import static org.junit.Assert.assertTrue;

import com.jalbeza.app.coloring.screens.CategoryMenuScreen;
import com.jalbeza.app.coloring.screens.GalleryScreen;
import com.jalbeza.app.coloring.screens.LoadingScreen;

import org.junit.Test;

import java.io.File;

/**
 * G1: the game starts on the loading screen and goes on to the screen it was started for.
 */
public class PainterTest {

    @Test
    public void paintingStartsWithLoadingThenCategories() throws Exception {
        RecordingListener android = new RecordingListener();
        Painter painter = new Painter(android.listener, "Painter");
        try (GameRunner game = new GameRunner(painter)) {
            game.waitFor("the loading screen", () -> painter.getScreen() instanceof LoadingScreen, 10000);
            game.waitFor("the category screen", () -> painter.getScreen() instanceof CategoryMenuScreen, 10000);
            game.waitFor("the end of the fade-in", () -> android.calls.contains("closeBackgroundActivity"), 5000);
            game.saveFrame(new File("target/screenshots/category-screen.png"));
        }
    }

    @Test
    public void galleryEndsOnTheGalleryScreen() throws Exception {
        RecordingListener android = new RecordingListener();
        Painter painter = new Painter(android.listener, "Gallery");
        try (GameRunner game = new GameRunner(painter)) {
            game.waitFor("the gallery screen", () -> painter.getScreen() instanceof GalleryScreen, 10000);
            game.waitFor("the end of the fade-in", () -> android.calls.contains("closeBackgroundActivity"), 5000);
            assertTrue(android.calls.contains("sendAnalyticsEvent open_local_gallery"));
            game.saveFrame(new File("target/screenshots/gallery-screen.png"));
        }
    }
}
