/*
 * Runs the real game under Robolectric through a GameRunner and follows one path through the
 * category screen. It waits for the animals row to be laid out, taps it, and checks that the
 * template list opens with the animals category set and an analytics log line naming it. Two Back
 * presses then return to the categories and finish the launcher.
 */
package com.jalbeza.app.coloring.screens;

import static com.jalbeza.app.coloring.screens.PainterSettingsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A category row opens its template list; Back leaves the game through the interstitial, which
 * finishes AndroidLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CategoryMenuScreenTest {

    @Test
    public void rowOpensItsTemplatesAndBackExitsThroughTheInterstitial() throws Exception {
        try (GameRunner game = new GameRunner("Painter")) {
            Painter painter = (Painter) game.launcher.getApplicationListener();
            // The row is looked up again on every poll; a width above zero shows it has been laid
            // out, so the tap below lands on it.
            game.waitFor("the animals row", () -> animalsRow(painter) != null && animalsRow(painter).getWidth() > 0, 15000);
            game.tap(game.call(() -> animalsRow(painter)));

            game.waitFor("the template list", () -> painter.getScreen() instanceof BackgroundsMenuScreen, 5000);
            assertEquals(BackgroundsCategories.Backgrounds_Animals, ScreenManager.getInstance().getBackgroundsCategories());
            // ShadowLog keeps Robolectric's log lines by tag; the row's tap must have logged an
            // analytics event whose message names the chosen category.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.contains("content_type=Backgrounds_Animals")));

            // The first Back goes from the template list to the categories; the second, from the
            // categories, has to finish the launcher activity.
            game.pressBack();
            game.waitFor("the category screen again", () -> animalsRow(painter) != null, 5000);
            game.pressBack();
            game.waitForEnd(5000);
            assertTrue(game.launcher.isFinishing());
        }
    }

    /**
     * Returns null while any other screen shows, so the polls above can call it freely. It matches
     * by texture identity with the asset cache's animals picture, and casts every ImageButton's
     * drawable to TextureRegionDrawable.
     */
    private static ImageButton animalsRow(Painter painter) {
        if (!(painter.getScreen() instanceof CategoryMenuScreen)) return null;
        for (ImageButton button : find(((AbstractScreen) painter.getScreen()).stage.getRoot(), ImageButton.class)) {
            if (((TextureRegionDrawable) button.getImage().getDrawable()).getRegion().getTexture()
                    == Assets.getTexture("categories/animals1.png")) return button;
        }
        return null;
    }
}
