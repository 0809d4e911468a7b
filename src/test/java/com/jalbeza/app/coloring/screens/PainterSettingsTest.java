/*
 * Robolectric tests drive the running coloring game through a GameRunner and check what each row
 * of the painter's settings window does. startGame stores a two-template content list and marks
 * the update and rate prompts as seen; openPainter then goes from the category screen through the
 * animals list into the painter. Each test opens the settings window by its button's texture and
 * taps rows by their label text. Stage lookups go through game.call, and waitFor holds each step
 * until a condition is met or its timeout runs out. Results are checked in files under external
 * storage, in started intents, content-resolver inserts, toasts, dialogs and billing logs, and the
 * game is closed after every test.
 */
package com.jalbeza.app.coloring.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.gson.Gson;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.ui.ListItem;
import com.jalbeza.app.coloring.wallpaper.WallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The painter's settings menu, on a template opened from the template list; each row does its
 * job on the game's side and AndroidLauncher's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PainterSettingsTest {
    /**
     * Path under the external storage root of the app's folder, where the gallery, its icons and
     * the wallpaper, share and JPG pictures are written.
     */
    private static final String APP = "Android/data/com.jalbeza.app.coloring/files/Coloring/";
    private final File root = Environment.getExternalStorageDirectory();
    private GameRunner game;
    private Painter painter;

    /**
     * Starts the game on the given screen with a content list of two animal templates on the
     * backend stand-in, the info and rate dialogs already seen.
     */
    static GameRunner startGame(String screen) throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the system property backend.port, or 8089 when it is unset.
        String files = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/animals/";
        // A LinkedHashMap keeps insertion order, so animals_01 comes first in the JSON.
        Map<String, Object> list = new LinkedHashMap<>();
        // For n=1 the entry is animals_01 with animals_01.png and a timestamp one day (86400000
        // ms) before the base value; n=2 gives animals_02, two days before it.
        for (int n = 1; n <= 2; n++) {
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("category", "animals");
            content.put("templateUrl", files + "animals_0" + n + ".png");
            content.put("templateThumbUrl", files + "animals_0" + n + "_thumb.png");
            content.put("timestamp", 1704067200000L - n * 86400000L);
            list.put("animals_0" + n, content);
        }
        // Stored before the GameRunner is built, so the list is already saved when the game
        // starts.
        Preferences.putString(app, Preferences.Keys.JSON_LIST_PREFERENCE, new Gson().toJson(list));
        Preferences.putBoolean(app, "prefs_show_update", false);
        // commit() writes at once rather than in the background, so the flag is saved before the
        // game starts.
        app.getSharedPreferences("Rate", Context.MODE_PRIVATE).edit().putBoolean("pref_do_not_show_again", true).commit();
        return new GameRunner(screen);
    }

    // Opens animals_01 in the painter from its template list.
    private void openPainter() throws Exception {
        game = startGame("Painter");
        painter = showAnimalsList(game);
        // The list is ready only when the screen is the backgrounds menu and at least one ListItem
        // exists, so the tap below has a target.
        game.waitFor("the template list", () -> painter.getScreen() instanceof BackgroundsMenuScreen
                && !find(root(), ListItem.class).isEmpty(), 10000);
        game.tap(game.call(() -> find(root(), ListItem.class).get(0).getImageButton()));
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        game.call(() -> null);
    }

    @After
    public void close() throws Exception {
        // game stays null if startGame fails, so there may be nothing to close.
        if (game != null) game.close();
    }

    private Group root() {
        // Throws a ClassCastException if the current screen is not an AbstractScreen.
        return ((AbstractScreen) painter.getScreen()).stage.getRoot();
    }

    /**
     * Returns the first label whose text matches exactly, in find's order, or null, which the
     * tests use to check that a row is absent.
     */
    private Actor label(String text) {
        for (Label label : find(root(), Label.class)) {
            if (label.getText().toString().equals(text)) return label;
        }
        return null;
    }

    private Actor settingsButton() {
        for (ImageButton button : find(root(), ImageButton.class)) {
            // The up drawable's texture is compared by reference with the one Assets returns for
            // ui/settings.png.
            if (button.getStyle().up instanceof TextureRegionDrawable && ((TextureRegionDrawable) button.getStyle().up)
                    .getRegion().getTexture() == Assets.getTexture("ui/settings.png")) return button;
        }
        throw new AssertionError("no settings button");
    }

    // The settings window holds the rows, which hold their labels.
    private boolean menuShown() {
        // Throws a NullPointerException while no Contact label is on the stage.
        return label("Contact").getParent().getParent().isVisible();
    }

    private void openMenu() throws Exception {
        game.tap(game.call(this::settingsButton));
        game.waitFor("the settings menu", this::menuShown, 5000);
    }

    // Taps a row's label, as a player taps the row; the menu closes and the row's job follows.
    private void useRow(String row) throws Exception {
        // Each use opens the menu first, so rows can be used one after another.
        openMenu();
        game.tap(game.call(() -> label(row)));
        // Waiting for the close keeps the next openMenu from finding the window still shown.
        game.waitFor("the menu closed", () -> !menuShown(), 5000);
    }

    /**
     * The PNG is read from disk into a Pixmap; getPixel gives an RGBA8888 value, and dispose frees
     * the Pixmap's native memory.
     */
    private static int pixel(File png, int x, int y) {
        Pixmap pixmap = new Pixmap(new FileHandle(png));
        int pixel = pixmap.getPixel(x, y);
        pixmap.dispose();
        return pixel;
    }

    private Intent nextStarted() throws Exception {
        // Peeks first, then takes the intent off the queue, so each call uses up one started
        // activity.
        game.waitFor("a started activity", () -> shadowOf(game.launcher).peekNextStartedActivity() != null, 10000);
        return shadowOf(game.launcher).getNextStartedActivity();
    }

    @Test
    public void eachRowDoesItsJob() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "prefs-user-name", "painter");
        openPainter();
        // The centre of the 450x800 window; the saved picture below must carry the colour of
        // button 1 from this tap.
        game.tap(225, 400);
        openMenu();
        game.saveFrame(new File("target/screenshots/settings-menu.png"));
        // x=20 lies outside the settings window, so this tap closes it without using a row.
        game.tap(20, 400);
        game.waitFor("the menu closed by a tap outside", () -> !menuShown(), 5000);

        useRow("Save to gallery");
        File gallery = new File(root, APP + "Gallery");
        game.waitFor("the gallery picture", () -> gallery.list() != null && gallery.list().length == 1, 10000);
        String work = gallery.list()[0];
        // Name: savedWork_, the template name, then an 8-digit and a 6-digit group.
        assertTrue(work.matches("savedWork_animals_01_\\d{8}_\\d{6}\\.png"));
        int filled = pixel(new File(gallery, work), 360, 640);
        assertEquals(game.launcher.getButtonSavedColor(1), filled);
        File icon = new File(root, APP + ".galleryIcons/" + work.replace(".png", "_icon.png"));
        // The icon must hold the same colour as the saved picture at its checked point.
        assertEquals(filled, pixel(icon, 160, 240));

        useRow("Clear all");
        // This notice is a Label on the game's stage, not an Android toast.
        game.waitFor("the toast", () -> label("Template cleared") != null, 5000);
        game.saveFrame(new File("target/screenshots/settings-cleared.png"));

        useRow("Set as wallpaper");
        Intent chooser = nextStarted();
        // The chooser asks to change the live wallpaper, naming the app's WallpaperService.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(game.launcher, WallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Written at the window's size (450x800): the cleared picture is white inside the shape again.
        assertEquals(0xFFFFFFFF, pixel(new File(root, APP + "wallpaper/coloringWallpaper.png"), 225, 400));

        useRow("Save as JPG");
        // Unlike the Clear all notice, this one is an Android toast, read through ShadowToast.
        game.waitFor("the toast", () -> "Saved to your pictures".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(new File(root, APP + "wallpaper/coloringGallery.png").isFile());
        ShadowContentResolver resolver = shadowOf(game.launcher.getContentResolver());
        // Exactly one insert, into external images, with a JPEG MIME type.
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));

        useRow("Share a photo");
        // The started activity is a chooser; the ACTION_SEND intent is inside its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must be the external images URI plus one last path segment.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), stream.toString().substring(0, stream.toString().lastIndexOf('/')));
        File shared = new File(root, APP + "wallpaper/coloringShare.png");
        // Deleting the file lets the next row's wait prove that the row wrote it again.
        assertTrue(shared.delete());

        // The Facebook share stand-in shows nothing: the picture is written and nothing else starts.
        useRow("Share on Facebook");
        game.waitFor("the picture for Facebook", shared::isFile, 10000);
        game.call(() -> null);
        // Nothing is queued, so no activity started for that row.
        assertNull(shadowOf(game.launcher).peekNextStartedActivity());

        useRow("Share to Public Gallery");
        // This folder is under the storage root itself, not under the app's folder.
        File publicTemp = new File(root, "Coloring/.public_temp");
        game.waitFor("the name dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.projectName));
        String[] written = publicTemp.list();
        assertEquals(2, written.length);
        // File order from list() is not fixed, so the thumbnail may be at either index.
        assertTrue(written[0].endsWith("_thumb.png") || written[1].endsWith("_thumb.png"));
        dialog.dismiss();

        useRow("No ads");
        // The purchase flow ends with this Billing log line for no_ads_10, and the user stays
        // non-premium.
        game.waitFor("the purchase flow's end", () -> ShadowLog.getLogsForTag("Billing").stream()
                .anyMatch(log -> log.msg.equals("Product not available: no_ads_10")), 10000);
        assertFalse(game.launcher.isPremium());

        useRow("Contact");
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address comes from the support_email string resource.
        assertEquals("mailto:" + game.launcher.getString(R.string.support_email), email.getDataString());
    }

    @Test
    public void aPremiumUserHasNoNoAdsRow() throws Exception {
        // Set before the game starts, so the menu is built without the No ads row while Clear all
        // stays.
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), Preferences.Keys.Premium, true);
        openPainter();
        openMenu();
        assertNull(game.call(() -> label("No ads")));
        assertNotNull(game.call(() -> label("Clear all")));
        game.saveFrame(new File("target/screenshots/settings-menu-premium.png"));
    }

    // The actors of the type among the group's descendants; the other screen tests use it too.
    // Opens the animals template list once the game shows its category screen.
    public static Painter showAnimalsList(GameRunner game) throws Exception {
        // The launcher's application listener is the Painter, which tracks the current screen.
        Painter painter = (Painter) game.launcher.getApplicationListener();
        game.waitFor("the category screen", () -> painter.getScreen() instanceof CategoryMenuScreen, 10000);
        game.call(() -> {
            // The category is set before showScreen, so the backgrounds screen opens on animals.
            ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Animals);
            ScreenManager.getInstance().showScreen(ScreenEnum.BACKGROUNDS_SCREEN);
            return null;
        });
        return painter;
    }

    /**
     * Walks depth first: a matching group is added before its own matching descendants.
     */
    public static <T extends Actor> List<T> find(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(find((Group) actor, type));
        }
        return found;
    }
}
