/*
 * Tests the messaging broadcast receiver by sending the "cm_messaging_action" broadcast with a
 * data map, as push does, and then idling the main looper so the receiver runs. Data carrying
 * LAST_UPDATE posts notification 1, which opens SplashActivity. Content data with a title, body,
 * thumbnail, key and content posts notification 123 with a custom expanded view. That
 * notification's tap opens DownloadActivity, and its buttons send service intents that
 * NotificationIntentService handles. A map lacking those fields posts nothing. The shadow
 * notification manager records what was posted, by id.
 */
package com.jalbeza.app.coloring.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.activities.DownloadActivity;
import com.jalbeza.app.coloring.activities.SplashActivity;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MessagingReceiverTest {

    /**
     * Integer.getInteger reads the "backend.port" system property and falls back to 8089 when it
     * is absent or not a number.
     */
    private static final String FILES = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's NotificationManager; getNotification looks up by id, and size counts the
     * notifications still shown.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Sends the broadcast as the messaging library does. */
    private void push(HashMap<String, String> data) {
        app.sendBroadcast(new Intent("cm_messaging_action").setPackage(app.getPackageName()).putExtra("remote_message_data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the notification and gives the service intent it sends. */
    private Intent startedBy(View button) {
        button.performClick();
        // Takes the service intent that the button's pending intent started. With FLAG_NO_CREATE,
        // getService returns null unless a matching PendingIntent already exists, so the assert
        // proves the button was built from one.
        Intent started = shadowOf(app).getNextStartedService();
        // target SDK 31+ needs a mutability flag, which Robolectric does not check itself
        assertNotNull(PendingIntent.getService(app, 0, started, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        return started;
    }

    @Test
    public void lastUpdateMessageShowsThePlainNotificationThatOpensTheSplash() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        // The LAST_UPDATE value is copied into preferences unchanged, as the later assert on the
        // same key shows.
        data.put(Preferences.Keys.LAST_UPDATE, "1700000000");
        data.put("message", "New pages to color");
        push(data);

        Notification notification = notifications.getNotification(1);
        assertEquals("New pages to color", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("group", notification.getChannelId());
        assertEquals("1700000000", Preferences.getString(app, Preferences.Keys.LAST_UPDATE, null));
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("showNotification", opened.getStringExtra("notification"));
    }

    @Test
    public void contentPushShowsItsThumbnailOpensTheDownloadAndItsButtonsReachTheService() throws Exception {
        backend.BackendServer.start();
        // Registers Picasso's provider under the app's Picasso authority so that Picasso, which
        // loads the thumbnail, can start in this environment.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "Hearts");
        data.put("body", "A new page to color");
        data.put("thumbnail", FILES + "hearts/hearts_01_thumb.png");
        data.put("key", "hearts_01");
        // The content map has the single key "3". The test later finds "3" stored as
        // prefs_latest_content_category, so the receiver saves that key.
        data.put("content", "{\"3\": \"" + FILES + "hearts/hearts_01.png\"}");
        push(data);
        // the thumbnail loads in the background before the notification shows
        for (int i = 0; i < 200 && notifications.size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification notification = notifications.getNotification(123);
        assertEquals("group", notification.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("group"));
        // Inflating bigContentView yields the real expanded view; a 320-pixel-high bitmap in it
        // shows the downloaded thumbnail was set.
        View expanded = notification.bigContentView.apply(app, null);
        assertEquals("Hearts", ((TextView) expanded.findViewById(R.id.content_title)).getText().toString());
        BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) expanded.findViewById(R.id.notification_img)).getDrawable();
        assertEquals(320, thumbnail.getBitmap().getHeight());
        assertEquals("3", Preferences.getString(app, "prefs_latest_content_category", null));

        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
        // The receiver forwards the whole data map as a serializable extra, so it compares equal
        // to the one sent.
        assertEquals(data, opened.getSerializableExtra("remote_message_data"));

        // "right" only dismisses; "left" opens the download as the tap does
        Robolectric.buildService(NotificationIntentService.class, startedBy(expanded.findViewById(R.id.right_button))).create().startCommand(0, 1);
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());
        Robolectric.buildService(NotificationIntentService.class, startedBy(expanded.findViewById(R.id.left_button))).create().startCommand(0, 1);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(data, opened.getSerializableExtra("remote_message_data"));
    }

    @Test
    public void aMapThatDoesNotParseShowsNothing() {
        // The map has a title and content but no body, thumbnail, key or LAST_UPDATE, so the
        // receiver posts no notification.
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "Hearts");
        data.put("content", "{\"3\": \"" + FILES + "hearts/hearts_01.png\"}");
        push(data);
        assertEquals(0, notifications.size());
    }
}
