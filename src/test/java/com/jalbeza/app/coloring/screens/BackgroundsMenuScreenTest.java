/*
 * Runs the painter game through GameRunner on a Robolectric device to test the backgrounds
 * template list. openList writes a three-template content list into Preferences, starts the game,
 * opens the animals list and waits for three ListItem rows. Tests then scroll the ScrollPane and
 * tap rows, checking thumbnails, files kept on disk, the painter screen, the subscription window
 * and the saved-work question. Actor lookups and scroll changes go through game.call, and waitFor
 * polls each condition with a time limit. The files field sets the URL base written into the list,
 * so a test can aim it at a held server or an unserved path; close disposes the game after each
 * test.
 */
package com.jalbeza.app.coloring.screens;

import static com.jalbeza.app.coloring.activities.NewContentActivityTest.download;
import static com.jalbeza.app.coloring.activities.NewContentActivityTest.listOf;
import static com.jalbeza.app.coloring.screens.PainterSettingsTest.find;
import static com.jalbeza.app.coloring.screens.PainterSettingsTest.showAnimalsList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.gson.Gson;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.activities.NewContentActivityTest;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.ui.ListItem;
import com.jalbeza.app.coloring.ui.SubscriptionWindow;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The template list of the refreshed content list, with thumbnails from the backend stand-in;
 * its rows open the painter or the subscription window, or ask about a saved work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BackgroundsMenuScreenTest {
    /**
     * Uses the same backend.port property and 8089 default as the other tests, narrowed to the
     * animals folder.
     */
    private static final String FILES = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/animals/";
    /**
     * The folder under external storage where downloaded animal templates and their thumbnails are
     * expected to be kept.
     */
    private final File downloads = new File(Environment.getExternalStorageDirectory(),
            "Android/data/com.jalbeza.app.coloring/files/Coloring/.DownloadedTemplates/Backgrounds_Animals");

    /**
     * The URL base for templateUrl and templateThumbUrl. It is FILES unless a test replaces it
     * before calling openList.
     */
    private String files = FILES;
    private GameRunner game;
    private Painter painter;

    /**
     * Stores a refreshed content list of three animal templates (the first new, the last locked),
     * starts the game and opens the animals' list, as the category row does.
     */
    private void openList() throws Exception {
        backend.BackendServer.start();
        // A LinkedHashMap keeps the templates in the order animals_01, 02, 03 when the list is
        // serialised to JSON.
        Map<String, Object> list = new LinkedHashMap<>();
        for (int n = 1; n <= 3; n++) {
            String name = "animals_0" + n;
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("key", name);
            content.put("category", "animals");
            content.put("templateUrl", files + name + ".png");
            content.put("templateThumbUrl", files + name + "_thumb.png");
            // Timestamps fall by 86400000 ms per template: animals_01 is one such step below the
            // base and animals_03 three steps below, so animals_01 is the newest.
            content.put("timestamp", 1704067200000L - n * 86400000L);
            content.put("isNewTemplate", n == 1);
            content.put("unlockValue", n == 3 ? 1 : 0);
            list.put(name, content);
        }
        Preferences.putString(RuntimeEnvironment.getApplication(), Preferences.Keys.JSON_LIST_PREFERENCE, new Gson().toJson(list));
        game = new GameRunner("Painter");
        painter = showAnimalsList(game);
        // Waits up to 10000 ms until the backgrounds screen shows all three rows.
        game.waitFor("the template list", () -> rows().size() == 3, 10000);
    }

    @After
    public void close() throws Exception {
        if (game != null) game.close();
    }

    private Group root() {
        // Assumes the current screen extends AbstractScreen, whose stage root holds every actor on
        // screen.
        return ((AbstractScreen) painter.getScreen()).stage.getRoot();
    }

    private List<ListItem> rows() {
        // Returns an empty list while another screen is shown, so waitFor conditions read false
        // instead of failing on a cast or a missing row.
        return painter.getScreen() instanceof BackgroundsMenuScreen ? find(root(), ListItem.class) : new ArrayList<>();
    }

    private void scrollTo(float percentY) throws Exception {
        game.call(() -> {
            ScrollPane scroll = find(root(), ScrollPane.class).get(0);
            // updateVisualScroll applies the new position at once instead of easing toward it, so
            // rows scrolled into view are placed immediately.
            scroll.setScrollPercentY(percentY);
            scroll.updateVisualScroll();
            return null;
        });
    }

    @Test
    public void rowsShowTheListWithBackendThumbnailsAndAnUnlockedRowOpensThePainter() throws Exception {
        openList();
        List<ListItem> rows = game.call(this::rows);
        assertTrue(rows.get(0).getTemplate().isNewTemplate());
        assertFalse(rows.get(1).getTemplate().isNewTemplate());
        // Only animals_03, the template with unlockValue 1, is locked.
        assertEquals(Arrays.asList(false, false, true), lockedOf(rows));
        game.waitFor("the thumbnails on screen", () -> rows.get(0).getImageButton().getThumb() != null
                && rows.get(1).getImageButton().getThumb() != null, 10000);
        TextureRegion thumb = game.call(() -> rows.get(0).getImageButton().getThumb());
        // 180 by 320 is the size of the thumbnail served for the first row.
        assertEquals(180, thumb.getRegionWidth());
        assertEquals(320, thumb.getRegionHeight());
        // The third thumbnail is awaited only after scrolling to the bottom, where its row is in
        // view.
        scrollTo(1);
        game.waitFor("the last thumbnail", () -> rows.get(2).getImageButton().getThumb() != null, 10000);
        for (int n = 1; n <= 3; n++) {
            File kept = new File(downloads, "animals_0" + n + "_thumb.png");
            game.waitFor(kept + " kept", kept::isFile, 10000);
            // Each kept thumbnail must have the same byte length as the file the backend serves
            // from stubs/backend/files/animals.
            assertEquals(new File("stubs/backend/files/animals", kept.getName()).length(), kept.length());
        }
        scrollTo(0);
        // Waits up to 20 s for the root's alpha to reach 1, so the saved frame is not caught
        // mid-fade.
        game.waitFor("the fade-in", () -> root().getColor().a == 1, 20000);
        game.saveFrame(new File("target/screenshots/template-list.png"));

        game.tap(rows.get(0).getImageButton());
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        // Opening an unlocked row also leaves its full template in the downloads folder.
        assertTrue(new File(downloads, "animals_01.png").isFile());
        game.saveFrame(new File("target/screenshots/painter-opened.png"));
    }

    @Test
    public void lockedRowOpensTheSubscriptionWindowWhoseFlowsEndUnpaid() throws Exception {
        openList();
        scrollTo(1);
        game.tap(game.call(() -> rows().get(2).getImageButton()));
        SubscriptionWindow window = game.call(() -> find(root(), SubscriptionWindow.class).get(0));
        game.waitFor("the subscription window", window::isWindowVisible, 10000);
        game.waitFor("the fade-in", () -> root().getColor().a == 1, 20000);
        game.saveFrame(new File("target/screenshots/subscription-window.png"));

        game.tap(game.call(() -> rowWithText(window, "1 month for")));
        game.tap(game.call(() -> rowWithText(window, "1 year for")));
        // Each subscription row starts a billing flow that ends by logging "Product not available:
        // sub_" under the "Billing" tag, so a count of 2 means both flows have ended. The
        // subscription stays inactive and the locks stay as they were.
        game.waitFor("both flows' end", () -> ShadowLog.getLogsForTag("Billing").stream()
                .filter(log -> log.msg.startsWith("Product not available: sub_")).count() == 2, 10000);
        assertFalse(game.launcher.isSubscriptionActive());
        assertEquals(Arrays.asList(false, false, true), game.call(() -> lockedOf(rows())));

        game.tap(game.call(() -> imageRow(window, "ui/dialogs/cancel_sub.png")));
        // The cancel image opens the store's subscriptions page as an activity started from the
        // launcher.
        game.waitFor("the store's subscriptions page", () -> shadowOf(game.launcher).peekNextStartedActivity() != null, 10000);
        Intent store = shadowOf(game.launcher).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    @Test
    public void aSavedWorksRowShowsItAndAsksWhileAnotherRowOpensThePainter() throws Exception {
        // The painter opens twice here: the player said "never" to the rate dialog, which would show
        // on the second open and then stay active for the whole run (a static), so that later tests'
        // painters build no info dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("Rate", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_do_not_show_again", true).commit();
        openList();
        game.tap(game.call(() -> rows().get(0).getImageButton()));
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        // Lets about a second of wall-clock time pass after the painter appears, so it has drawn
        // frames before the work is saved.
        long shown = System.currentTimeMillis() + 1000;
        game.waitFor("the painter's first frames", () -> System.currentTimeMillis() > shown, 10000);
        // What the exit dialog's Yes does: save the work and go back to the list.
        game.call(() -> {
            ((PainterScreen) painter.getScreen()).saveWork(null);
            ScreenManager.getInstance().showScreen(ScreenEnum.BACKGROUNDS_SCREEN);
            return null;
        });
        game.waitFor("the template list", () -> rows().size() == 3, 10000);
        // The path is relative to external storage. Comparing texture identity with what
        // Assets.getTextureExternal returns for it proves the row shows the saved work, not the
        // downloaded thumbnail.
        String savedThumb = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/Backgrounds_Animals/animals_01_thumb.png";
        game.waitFor("the saved work's thumbnail", () -> rows().get(0).getImageButton().getThumb() != null
                && rows().get(0).getImageButton().getThumb().getTexture() == Assets.getTextureExternal(savedThumb), 10000);

        game.tap(game.call(() -> rows().get(0).getImageButton()));
        // A row with saved work asks whether to continue or start again instead of opening the
        // painter. Back closes the question, and a row without saved work then opens the painter
        // directly.
        game.waitFor("the continue or start again question", () -> dialogShown(), 10000);
        game.pressBack();
        game.waitFor("the question closed", () -> !dialogShown(), 10000);

        game.tap(game.call(() -> rows().get(1).getImageButton()));
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
    }

    @Test
    public void aRowTappedWhileATemplateDownloadsLeavesThePainterToThatTemplate() throws Exception {
        // The templates' server holds its answers until released, so the download is still running.
        CountDownLatch release = new CountDownLatch(1);
        // Handler threads add paths while the test thread reads them, so the list must tolerate
        // concurrent access.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A cached pool lets several held requests wait on the latch at once without blocking each
        // other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Files serves the server root, so a request path such as /animals_02.png maps
            // directly onto the stub folder.
            byte[] body = Files.readAllBytes(new File("stubs/backend/files/animals" + exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            files = "http://localhost:" + server.getAddress().getPort() + "/";
            openList();
            scrollTo(1);
            Template downloading = game.call(() -> rows().get(1).getTemplate());
            game.tap(game.call(() -> rows().get(1).getImageButton()));
            // The download of row 2 is held by the latch while locked row 3 opens the subscription
            // window. After release, the painter must load the very Template object of row 2, read
            // from PainterScreen's private loadedTemplate field by reflection.
            game.waitFor("the download", () -> asked.contains("/animals_02.png"), 10000);
            game.tap(game.call(() -> rows().get(2).getImageButton()));
            SubscriptionWindow window = game.call(() -> find(root(), SubscriptionWindow.class).get(0));
            game.waitFor("the subscription window", window::isWindowVisible, 10000);
            release.countDown();
            game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
            Field loaded = PainterScreen.class.getDeclaredField("loadedTemplate");
            loaded.setAccessible(true);
            assertSame(downloading, loaded.get(painter.getScreen()));
        } finally {
            // Counting down again releases any held handlers if the test failed before the release
            // above; on a latch already at zero it has no effect.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void aSavedWorksThumbnailShowsWhenItsRowsThumbnailCannotBeDownloaded() throws Exception {
        // animals_02's saved work, where the painter keeps it; the server serves no thumbnails.
        File saved = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/Backgrounds_Animals");
        saved.mkdirs();
        // The data JSON's thumbnailPath names the copied thumbnail by its path relative to
        // external storage.
        Files.copy(new File("stubs/backend/files/animals/animals_02_thumb.png").toPath(), new File(saved, "animals_02_thumb.png").toPath());
        String thumb = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/Backgrounds_Animals/animals_02_thumb.png";
        Files.write(new File(saved, "animals_02_data.json").toPath(), ("{\"thumbnailPath\": \"" + thumb + "\"}").getBytes("UTF-8"));
        // The list's URLs now point under /files/dropped/, so the row's image can only come from
        // the saved work.
        files = FILES.replace("/animals/", "/dropped/");
        openList();
        game.waitFor("the saved work's thumbnail", () -> rows().get(1).getImageButton().getThumb() != null
                && rows().get(1).getImageButton().getThumb().getTexture() == Assets.getTextureExternal(thumb), 10000);
    }

    @Test
    public void aTemplateFromMoreTemplatesOpensAfterTheServerHasDroppedIt() throws Exception {
        // The activities' folders are constants made from the storage root when their classes
        // loaded, in this run maybe by an earlier test; the game is rooted there too, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(new File(Const.tempCacheDirectory).getParentFile().getParentFile().toPath());
        backend.BackendServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalbeza.app.coloring.com.squareup.picasso");
        // animals_02 is downloaded through NewContentActivityTest's flow first, so its template
        // and thumbnail are on disk before the list's URLs are changed.
        download(NewContentActivityTest.openList(listOf("1")), 1, "animals_02");
        // The content list now names URLs that the server does not serve.
        files = FILES.replace("/animals/", "/dropped/");
        openList();
        ListItem row = game.call(() -> rows().get(1));
        game.waitFor("the downloaded thumbnail", () -> row.getImageButton().getThumb() != null, 10000);
        game.tap(row.getImageButton());
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        // The template path, relative to external storage, must resolve into
        // downloadedTemplatesDirectory, which shows the painter used the earlier download.
        assertEquals(new File(Const.downloadedTemplatesDirectory, "Backgrounds_Animals/animals_02.png"),
                new File(Environment.getExternalStorageDirectory(), row.getTemplate().getTemplatePath()));
    }

    @Test
    public void anActiveSubscriptionUnlocksEveryRow() throws Exception {
        // With "is-sub-active" set before the game starts, animals_03 is unlocked as well.
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), "is-sub-active", true);
        openList();
        assertEquals(Arrays.asList(false, false, false), game.call(() -> lockedOf(rows())));
    }

    private boolean dialogShown() {
        AbstractScreen screen = (AbstractScreen) painter.getScreen();
        // A dialog counts as shown only if it exists, is visible and is still attached to a stage,
        // so one that has been removed reads as closed.
        return screen.dialog != null && screen.dialog.isVisible() && screen.dialog.getStage() != null;
    }

    private static List<Boolean> lockedOf(List<ListItem> rows) {
        List<Boolean> locked = new ArrayList<>();
        for (ListItem row : rows) locked.add(row.getImageButton().isLocked());
        return locked;
    }

    // A row's label or image takes the touch that its row listens for.
    private static Label rowWithText(Group window, String text) {
        for (Label label : find(window, Label.class)) {
            // Matches on the start of the text so that a row's price after "1 month for" or "1
            // year for" does not matter.
            if (label.getText().toString().startsWith(text)) return label;
        }
        throw new AssertionError("no row says " + text);
    }

    private static Actor imageRow(Group window, String texture) {
        for (Image image : find(window, Image.class)) {
            // Matches by texture identity with the instance Assets.getTexture returns for the
            // path, so the asset must already be loaded through Assets.
            if (image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == Assets.getTexture(texture)) return image;
        }
        throw new AssertionError("no row shows " + texture);
    }
}
