/*
 * Opens DownloadActivity with the extras a content push carries, against the local backend started
 * in open. It follows three paths: a fresh download, a key already stored, and a failed download.
 * The success test steps the main looper task by task while the download runs on another thread.
 * It then checks the keys file and that each file is byte for byte the backend's source file. A
 * second press of the download button leads to SplashActivity only once the key is stored.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.tool.Tools;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private static final String FILES = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/";

    /** Opens DownloadActivity as the content push's notification does. */
    private DownloadActivity open(String key) {
        // The content JSON maps two ids to file URLs; the success test expects these two files in
        // the hearts and animals folders.
        return open(key, "{\"3\": \"" + FILES + "hearts/hearts_02.png\", \"1\": \"" + FILES + "animals/animals_02.png\"}");
    }

    private DownloadActivity open(String key, String content) {
        backend.BackendServer.start();
        // Picasso takes its context from this provider, so it must be registered before the
        // activity loads the thumbnail.
        Robolectric.setupContentProvider(PicassoProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "New pages");
        data.put("body", "Two new pages to color");
        data.put("thumbnail", FILES + "hearts/hearts_02_thumb.png");
        data.put("key", key);
        data.put("content", content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("remote_message_data", data);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    /**
     * Called once the key is stored: the button then opens SplashActivity and finishes this screen
     * instead of downloading.
     */
    private void assertGoesToTheApp(DownloadActivity activity) {
        activity.findViewById(R.id.download_button).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsThePushedTemplatesWithTheProgressBarAndStoresThemWithTheirKey() throws Exception {
        DownloadActivity activity = open("push_hearts_02");
        NumberProgressBar progressBar = activity.findViewById(R.id.numberProgressBar);
        activity.findViewById(R.id.download_button).performClick();
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        // the main looper's tasks one by one, so that each progress update is seen before the end resets it
        int progress = 0;
        // Stops after 400 rounds or once the key is stored and the bar is hidden again, which
        // marks the end of the download.
        for (int i = 0; i < 400 && !(Tools.keyExist("push_hearts_02") && progressBar.getVisibility() == View.GONE); i++) {
            // An idle looper means the download thread has posted nothing yet, so the test sleeps
            // 25 ms. Otherwise it runs a single task, so no progress value is skipped over.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(25);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            // The largest value seen is kept, because the bar is reset when the download ends.
            progress = Math.max(progress, progressBar.getProgress());
        }
        assertEquals(100, progress);
        // each in the game's folder of its category, under its URL's name, as the game looks it up
        List<String> keys = Files.readAllLines(new File(Const.keysFile).toPath());
        // Each pair is the URL's folder and the game's background folder for that category.
        for (String[] category : new String[][]{{"hearts", "Backgrounds_Hearts"}, {"animals", "Backgrounds_Animals"}}) {
            String name = category[0] + "_02.png";
            assertTrue(keys.contains("push_hearts_02;" + name));
            // The stored copy must match the fixture served from stubs/backend/files.
            assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/" + category[0] + "/" + name).toPath()),
                    Files.readAllBytes(new File(Const.downloadedTemplatesDirectory + category[1] + "/" + name).toPath()));
        }
        assertGoesToTheApp(activity);
    }

    @Test
    public void aKeyAlreadyStoredGoesToTheAppAtOnce() {
        // Writes the key line directly, so the activity finds the key on open and skips the
        // download.
        Tools.addContentKey("push_stored", "1.png", Const.keysFile);
        assertGoesToTheApp(open("push_stored"));
    }

    @Test
    public void aFailedDownloadStoresNoKeyAndOffersToTryAgain() throws Exception {
        // The one URL names a file the backend does not serve, so the download fails.
        DownloadActivity activity = open("push_missing", "{\"3\": \"" + FILES + "hearts/missing.png\"}");
        activity.findViewById(R.id.download_button).performClick();
        // Waits up to 200 × 25 ms, about 5 s, for the error toast, idling the looper so the posted
        // toast is shown.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Error downloading file", ShadowToast.getTextOfLatestToast());
        assertFalse(Tools.keyExist("push_missing"));
        // With no key stored, a second press starts no activity; it does not go to the app.
        activity.findViewById(R.id.download_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
