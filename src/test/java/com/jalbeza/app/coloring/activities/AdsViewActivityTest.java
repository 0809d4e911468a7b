/*
 * Clicks each of the menu's two promo buttons in turn and checks that both start AdsViewActivity.
 * The intent from the last click is then used to build that screen. Its list must be visible with
 * zero items, and its exit button must finish it.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalbeza.app.coloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu's Offerwall and Recommended apps open the apps screen, which lists the cross-promo
 * apps (none from the plain stand-in) and closes with its exit button.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsViewActivityTest {

    @Test
    public void offerwallAndRecommendedAppsOpenTheAppsListThatExitCloses() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent started = null;
        for (int button : new int[]{R.id.buttonFunnyApps, R.id.buttonRecomApps}) {
            menu.findViewById(button).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // checked against its own intent; started keeps the last one for the screen below.
            started = shadowOf(menu).getNextStartedActivity();
            assertEquals(AdsViewActivity.class.getName(), started.getComponent().getClassName());
        }

        AdsViewActivity apps = Robolectric.buildActivity(AdsViewActivity.class, started).setup().get();
        ListView list = apps.findViewById(R.id.listViewFreeAppsActivity);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter is present but holds no apps, so the list shows no rows.
        assertEquals(0, list.getAdapter().getCount());
        apps.findViewById(R.id.buttonExit).performClick();
        assertTrue(apps.isFinishing());
    }
}
