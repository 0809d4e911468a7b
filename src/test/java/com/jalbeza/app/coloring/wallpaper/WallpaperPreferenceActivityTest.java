/*
 * Tests that the wallpaper's settings screen and its libGDX game share one preference store. The
 * settings activity is found the way the system finds it: the service is resolved with its
 * meta-data and read through WallpaperInfo. The test then ticks the shortcut checkbox with a list
 * click and starts the wallpaper engine. The game's preferences must show the value as true.
 */
package com.jalbeza.app.coloring.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.View;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wallpaper's settings screen, opened as the wallpaper chooser opens it (from
 * the service's meta-data), stores the shortcut checkbox where the wallpaper's game reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class WallpaperPreferenceActivityTest {

    @Test
    public void shortcutCheckboxIsStoredWhereTheWallpaperReadsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the action and class the system uses to bind a wallpaper, so the query returns the
        // manifest's entry for WallpaperService.
        Intent bind = new Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE).setClass(context, WallpaperService.class);
        // GET_META_DATA is needed for WallpaperInfo to read the wallpaper XML naming the settings
        // activity; get(0) throws if no matching service is declared.
        ResolveInfo service = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
        String settingsActivity = new WallpaperInfo(context, service).getSettingsActivity();
        Intent open = new Intent().setClassName(context, settingsActivity);
        WallpaperPreferenceActivity settings = Robolectric.buildActivity(WallpaperPreferenceActivity.class, open).setup().get();
        // Drains work posted to the main looper during setup, so anything the screen posts has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        CheckBoxPreference shortcut = (CheckBoxPreference) settings.findPreference(Const.PREF_ENABLE_SETTINGS_SHORTCUT);
        // Starts unchecked, so the click below is what turns it on.
        assertFalse(shortcut.isChecked());
        ListView list = settings.getListView();
        // The checkbox must be the first row, because the click below targets position 0.
        assertEquals(shortcut, list.getItemAtPosition(0));
        View row = list.getChildAt(0);
        assertTrue(row.isShown());
        // Goes through the list's item click, as a tap would, so the preference screen toggles and
        // stores the value itself.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        assertTrue(shortcut.isChecked());

        // The wallpaper's game reads Gdx.app.getPreferences("coloring-prefs") (Const.prefs).
        WallpaperService wallpaper = Robolectric.setupService(WallpaperService.class);
        Engine engine = wallpaper.onCreateEngine();
        // Creating the surface starts the wallpaper's game, which sets Gdx.app. The preference is
        // then read through it, proving the settings screen wrote to the store the game uses.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertTrue(Gdx.app.getPreferences("coloring-prefs").getBoolean(Const.PREF_ENABLE_SETTINGS_SHORTCUT));
    }
}
