package com.jalbeza.app.coloring.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.RecordingListener;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.ui.ListItem;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * G2: a category row opens its template list; Back leaves the game through the interstitial.
 */
public class CategoryMenuScreenTest {

    @Test
    public void rowOpensItsTemplatesAndBackExitsThroughTheInterstitial() throws Exception {
        RecordingListener android = new RecordingListener();
        Painter painter = new Painter(android.listener, "Painter");
        try (GameRunner game = new GameRunner(painter)) {
            game.waitFor("the animals row", () -> animalsRow(painter) != null && animalsRow(painter).getWidth() > 0, 15000);
            game.tap(game.call(() -> animalsRow(painter)));

            game.waitFor("the template list", () -> painter.getScreen() instanceof BackgroundsMenuScreen, 5000);
            assertEquals(BackgroundsCategories.Backgrounds_Animals, ScreenManager.getInstance().getBackgroundsCategories());
            assertTrue(android.calls.contains("sendAnalyticsEvent Backgrounds_Animals"));
            int rows = game.call(() -> find(((AbstractScreen) painter.getScreen()).stage.getRoot(), ListItem.class).size());
            assertEquals(Assets.templates_animals.size(), rows);
            game.waitFor("the fade-in", () -> ((AbstractScreen) painter.getScreen()).stage.getRoot().getColor().a == 1, 3000);
            game.saveFrame(new File("target/screenshots/template-list.png"));

            game.pressBack();
            game.waitFor("the category screen again", () -> animalsRow(painter) != null, 5000);
            game.pressBack();
            game.waitForEnd(5000);
            assertEquals("exit", android.calls.get(android.calls.size() - 1));
            assertEquals("loadInterstitialWithAction", android.calls.get(android.calls.size() - 2));
        }
    }

    private static ImageButton animalsRow(Painter painter) {
        if (!(painter.getScreen() instanceof CategoryMenuScreen)) return null;
        for (ImageButton button : find(((AbstractScreen) painter.getScreen()).stage.getRoot(), ImageButton.class)) {
            if (((TextureRegionDrawable) button.getImage().getDrawable()).getRegion().getTexture()
                    == Assets.getTexture("categories/animals1.png")) return button;
        }
        return null;
    }

    private static <T extends Actor> List<T> find(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(find((Group) actor, type));
        }
        return found;
    }
}
