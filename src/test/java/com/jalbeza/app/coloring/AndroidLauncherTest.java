/*
 * Starts AndroidLauncher under Robolectric with a "Screen" extra and checks what it offers the
 * game: the hosted Painter and its external file root, default button colours, interstitial
 * actions and template downloads. Robolectric runs no game thread, so runnables the launcher posts
 * for the game wait in getRunnables() until a test runs them itself, either directly or through
 * runPosted.
 */
package com.jalbeza.app.coloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.listeners.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    private AndroidLauncher start(String screen) {
        Intent intent = new Intent().putExtra("Screen", screen);
        // setup() takes the activity through its start-up lifecycle before get() returns it.
        return Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
    }

    @Test
    public void hostsThePainterWithItsFilesAtTheStorageRoot() {
        AndroidLauncher launcher = start("Gallery");
        assertTrue(launcher.getApplicationListener() instanceof Painter);
        // A path with a leading slash must still resolve under the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Coloring/x.png").getAbsolutePath(),
                Gdx.files.external("/Coloring/x.png").file().getAbsolutePath());
    }

    @Test
    public void buttonColoursHaveVisibleDefaults() {
        AndroidLauncher launcher = start("Painter");
        for (int id = 1; id <= 5; id++) {
            // The low byte must be 0xFF for each of slots 1 to 5.
            assertEquals("slot " + id + " is opaque", 0xFF, launcher.getButtonSavedColor(id) & 0xFF);
            // Only neighbouring slots are compared, so slot 1 may still equal slot 3.
            if (id > 1) assertNotEquals(launcher.getButtonSavedColor(id - 1), launcher.getButtonSavedColor(id));
        }
    }

    @Test
    public void interstitialActionRunsOnTheGameThread() {
        AndroidLauncher launcher = start("Painter");
        AtomicBoolean ran = new AtomicBoolean();
        launcher.loadInterstitialWithAction(() -> ran.set(true));
        // Running every due main-looper task must not run the action; it has to wait in the game's
        // queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran.get());
        // Exactly one runnable is queued; running it runs the action.
        assertEquals(1, launcher.getRunnables().size);
        launcher.getRunnables().get(0).run();
        assertTrue(ran.get());
    }

    // Records what a DownloadListener hears.
    private static DownloadListener recorder(List<String> heard) {
        return new DownloadListener() {
            @Override
            public void downloadEndedSuccess() {
                heard.add("success");
            }

            @Override
            public void downloadEndedFalse() {
                heard.add("failure");
            }
        };
    }

    // Runs what was posted to the game's thread (it has none here), once it is posted.
    private static void runPosted(AndroidLauncher launcher) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds before failing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The queue is read and changed under its own lock, as the posting side may run on
            // another thread; only the first runnable is taken.
            synchronized (launcher.getRunnables()) {
                if (launcher.getRunnables().size > 0) {
                    launcher.getRunnables().removeIndex(0).run();
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing was posted to the game's thread");
    }

    @Test
    public void downloadsAndSavedThumbnailsGoWhereTheGameReadsThem() throws Exception {
        // Serves the stub files; the port comes from the backend.port system property, 8089 if it
        // is unset.
        backend.BackendServer.start();
        AndroidLauncher launcher = start("Painter");
        String files = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/hearts/";
        // The app's external files folder, then Coloring/.DownloadedTemplates, then the category's
        // name.
        File folder = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.jalbeza.app.coloring/files/Coloring/.DownloadedTemplates/Backgrounds_Hearts");
        List<String> heard = new ArrayList<>();

        launcher.downloadTemplate(files + "hearts_02.png", files + "hearts_02_thumb.png", BackgroundsCategories.Backgrounds_Hearts, recorder(heard));
        // The listener hears only after the posted runnable runs, so heard is checked after
        // runPosted.
        runPosted(launcher);
        assertEquals(Arrays.asList("success"), heard);
        for (String name : new String[]{"hearts_02.png", "hearts_02_thumb.png"}) {
            // Template and thumbnail must match the stub files byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/hearts", name).toPath()), Files.readAllBytes(new File(folder, name).toPath()));
        }

        // The same listener list is reused, so the failure follows the earlier success, and no
        // template file may be left behind.
        launcher.downloadTemplate(files + "hearts_09.png", files + "hearts_09_thumb.png", BackgroundsCategories.Backgrounds_Hearts, recorder(heard));
        runPosted(launcher);
        assertEquals(Arrays.asList("success", "failure"), heard);
        assertFalse(new File(folder, "hearts_09.png").exists());

        byte[] thumb = {1, 2, 3};
        // The listener answers before the call returns, with no runnable to run; the file takes
        // its name from the URL's last segment.
        launcher.saveDownloadedFile(thumb, files + "hearts_01_thumb.png", BackgroundsCategories.Backgrounds_Hearts, recorder(heard));
        assertEquals(Arrays.asList("success", "failure", "success"), heard);
        assertArrayEquals(thumb, Files.readAllBytes(new File(folder, "hearts_01_thumb.png").toPath()));
    }
}
