/*
 * Turns incoming push broadcasts into system notifications. onReceive handles only the
 * "cm_messaging_action" action and reads a string HashMap from the "remote_message_data" extra. A
 * map holding both the LAST_UPDATE key and "message" gets a plain notification from
 * showNotification; any other map is parsed into PushData and passed to prepareNotification. If
 * the push names a thumbnail, IconDownloader fetches it on a worker thread before
 * sendCustomNotification runs; otherwise the notification is sent at once with no image. The three
 * send methods share the notificationSent flag, the routing rules, the "group" channel and
 * notification id 123.
 */
package com.jalbeza.app.coloring.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.tellato.android.common.tools.CMTools;
import com.tellato.android.messaging.Const;
import com.tellato.android.messaging.domain.PushData;
import com.tellato.android.messaging.domain.PushDataParser;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.activities.DownloadActivity;
import com.jalbeza.app.coloring.activities.SplashActivity;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class MessagingReceiver extends BroadcastReceiver implements Const {

    /**
     * Set by whichever send method runs first on this instance; every later send call on the same
     * instance returns without posting. Nothing resets it.
     */
    boolean notificationSent = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("CMMessaging", "intent action: " + intent.getAction());
        // Any other action falls through and ends after the debug log above.
        if (intent.getAction().equals("cm_messaging_action")) {
            //get the data from the extras in intent
            Serializable remoteMessageData = intent.getSerializableExtra("remote_message_data");
            // A broadcast without the extra is dropped silently.
            if (remoteMessageData != null) {
                Log.d("CMMessaging", "remote message data: " + remoteMessageData);
                try {
                    // Unchecked cast: a payload that is not a HashMap throws ClassCastException
                    // here, which the catch below reports on the event bus.
                    HashMap<String, String> messageData = (HashMap<String, String>) remoteMessageData;
                    // Both keys are required for the update branch; e.g. a map with LAST_UPDATE
                    // but no "message" goes on to PushData parsing instead.
                    if (messageData.containsKey(Preferences.Keys.LAST_UPDATE)
                            && messageData.containsKey("message")) {
                        // The update marker is stored before the notification is built, so it
                        // stays saved even if showing the notification throws.
                        Preferences.putString(context, Preferences.Keys.LAST_UPDATE,
                                messageData.get(Preferences.Keys.LAST_UPDATE));
                        showNotification(context, messageData.get("message"));

                    } else {
                        // A null result from the parser means no analytics event and no
                        // notification for this broadcast.
                        PushData pushData = new PushDataParser(messageData).getValue();
                        if (pushData != null) {
                            Log.d("CMMessaging", "push data: " + pushData.toString());
                            // Entries are only logged here; they are stored later, inside the send
                            // method.
                            for (Map.Entry<String, String> entry : pushData.content.entrySet()) {
                                Log.d("CMMessaging", "key: " + entry.getKey() + "; value: " + entry.getValue());
                            }
                            // Logged as received before the icon download or any delay, so it
                            // counts pushes whether or not one is later shown.
                            Analytics.logPushEvent(context, "push_notification_received");
                            prepareNotification(pushData, context, intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures of parsing or display are not rethrown; subscribers to the default
                    // EventBus receive them wrapped in EventException.
                    EventBus.getDefault().post(new EventException(e));
                    Log.d("CMMessaging", "Error", e);
                }
            }
        }

    }

    /**
     * Method used to download image from the URI specified in the PushData object
     * before sending the notification
     */
    private void prepareNotification(PushData pushData, Context context, Intent intent) {
        Log.d("CMMessaging", "Preparing notification icon");

        // Load the icon first and then send the notification
        String uri = pushData.thumbnail;
        // A null or empty thumbnail skips the download: e.g. thumbnail "" calls
        // sendCustomNotification at once with a null icon. Only this send method is reached from
        // here.
        if (uri != null && !uri.isEmpty()) {
            IconDownloader downloader = new IconDownloader(pushData, context, intent);
            // execute() returns immediately; the notification follows from onPostExecute or
            // onCancelled on the main thread.
            downloader.execute();
        } else {
            sendCustomNotification(pushData, context, null, intent);
        }
    }

    /**
     * Downloads pushData.thumbnail and then sends the custom notification; doInBackground reads
     * the URL from the field, not from its Bitmap arguments.
     */
    private class IconDownloader extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        private PushData pushData;
        private Context context;
        private Intent intent;
        // Made inside onReceive: the broadcast, and so the process, stays alive until it finishes.
        private final PendingResult pendingResult = goAsync();

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Log.d("CMMessaging", "Trying to download icon");
            Bitmap bitmap = null;
            try {
                // Picasso's get() loads synchronously, which is why it runs in doInBackground; on
                // IOException bitmap stays null and the notification still goes out without the
                // image.
                bitmap = Picasso.get().load(pushData.thumbnail).get();
            } catch (IOException e) {
                Log.e("CMMessaging", "Error downloading icon", e);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            sendCustomNotification(pushData, context, bitmap, intent);
            // finish() follows the send so the broadcast stays open until the notification is
            // handed over; a production push is still only queued on a Handler at that point.
            pendingResult.finish();
        }

        public IconDownloader(PushData pushData, Context context, Intent intent) {
            super();
            this.pushData = pushData;
            this.context = context;
            this.intent = intent;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation still sends the notification, without an icon, and ends the pending
            // broadcast the same way as success.
            sendCustomNotification(pushData, context, null, intent);
            pendingResult.finish();
        }
    }

    /**
     * Big-picture variant: the expanded view is BigPictureStyle with the push title, the body as
     * summary and icon as the picture; routing, delay and id match sendCustomNotification.
     */
    private void sendBigNotification(PushData pushData, Context context, Bitmap icon, Intent intent) {
        if (!notificationSent) {
            notificationSent = true;
            Log.d("CMMessaging", "Preparing notification");

            Intent targetIntent;
            // With content present, DownloadActivity opens with the original push map forwarded
            // and the push key saved; empty content opens SplashActivity instead.
            if (!pushData.content.isEmpty()) {
                targetIntent = new Intent(context, DownloadActivity.class);
                targetIntent.putExtra("remote_message_data", intent.getSerializableExtra("remote_message_data"));
                Preferences.putString(context, "prefs_latest_content_key", pushData.key);
                //if the push is not a production one and the current device
                // is one of the testing devices, mark the intent as a test push
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
                // Each entry overwrites prefs_latest_content_category, so the key iterated last is
                // what stays; e.g. content {a=1, b=2} iterated a then b leaves "b".
                for (Map.Entry<String, String> category : pushData.content.entrySet()) {
                    Log.d("CMMessaging", "key: " + category.getKey() + "; value: " + category.getValue());
                    Preferences.putString(context, "prefs_latest_content_category", category.getKey());
                }
            } else {
                targetIntent = new Intent(context, SplashActivity.class);
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
            }
            // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier PendingIntent for the
            // same activity, so only the newest notification's tap target stays valid;
            // FLAG_IMMUTABLE keeps its extras fixed.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
            bpStyle.setBigContentTitle(pushData.title);
            bpStyle.setSummaryText(pushData.body);
            bpStyle.bigPicture(icon);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setContentTitle(pushData.title)
                    .setContentText(pushData.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(bpStyle)
                    .setChannelId("group");
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists leaves its importance unchanged, so only
            // the first creation sets IMPORTANCE_HIGH for "group".
            nm.createNotificationChannel(new NotificationChannel("group", "Coloring", NotificationManager.IMPORTANCE_HIGH));
            // Production pushes appear after 120000 ms, two minutes, through a Handler on the
            // calling thread's looper; others are posted at once. Reusing id 123 makes a newer
            // push replace the one shown rather than stack.
            if (pushData.prodPush) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        nm.notify(123, notificationBuilder.build());
                    }
                }, 120000L);
            } else {
                nm.notify(123, notificationBuilder.build());
            }

            try {
                // Counted as shown when the app's notifications are enabled, at the time of this
                // call, so for a production push it comes before the delayed display; a failing
                // check is only logged.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled())
                    Analytics.logPushEvent(context, "push_notification_shown");
            } catch (Exception e) {
                Log.d("CMMessaging", "Error checking:", e);
            }
        }

    }


    /**
     * Notification with custom expanded and collapsed layouts
     */
    public void sendCustomNotification(PushData pushData, Context context, Bitmap icon, Intent intent) {
        // Same one-shot guard and the same target-intent routing, content-category saving and
        // test-push marking as sendBigNotification.
        if (!notificationSent) {
            notificationSent = true;
            Log.d("CMMessaging", "Preparing notification");

            Intent targetIntent;
            if (!pushData.content.isEmpty()) {
                targetIntent = new Intent(context, DownloadActivity.class);
                targetIntent.putExtra("remote_message_data", intent.getSerializableExtra("remote_message_data"));
                Preferences.putString(context, "prefs_latest_content_key", pushData.key);
                //if the push is not a production one and the current device
                // is one of the testing devices, mark the intent as a test push
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
                for (Map.Entry<String, String> category : pushData.content.entrySet()) {
                    Log.d("CMMessaging", "key: " + category.getKey() + "; value: " + category.getValue());

                    Preferences.putString(context, "prefs_latest_content_category", category.getKey());
                }
            } else {
                targetIntent = new Intent(context, SplashActivity.class);
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
            }

            // Same request code and flags as the other variants, so each push cancels the previous
            // tap target.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The expanded layout shows title, body, the small icon and icon in notification_img;
            // the collapsed layout below shows the same bitmap in big_icon.
            RemoteViews expandedView = new RemoteViews(context.getPackageName(),R.layout.notification_expanded_custom);
            expandedView.setTextViewText(R.id.content_title, pushData.title);
            expandedView.setTextViewText(R.id.content_text, pushData.body);
            expandedView.setImageViewResource(R.id.small_icon, R.drawable.ic_notification);
            expandedView.setImageViewBitmap(R.id.notification_img, icon);

            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),R.layout.notification_collapsed_custom);
            collapsedView.setTextViewText(R.id.content_title, pushData.title);
            collapsedView.setTextViewText(R.id.content_text, pushData.body);
            collapsedView.setImageViewResource(R.id.small_icon, R.drawable.ic_notification);
            collapsedView.setImageViewBitmap(R.id.big_icon, icon);

            // The left button starts NotificationIntentService with action "left" and copies
            // targetIntent's extras, the push map and any testPush flag, but not its target
            // activity.
            Intent leftButtonIntent = new Intent(context, NotificationIntentService.class);
            leftButtonIntent.setAction("left");
            leftButtonIntent.putExtras(targetIntent);

            Intent rightButtonIntent = new Intent(context, NotificationIntentService.class);
            // The right button carries only its action, no extras.
            rightButtonIntent.setAction("right");

            // Both service PendingIntents use request code 0 yet stay separate because their
            // actions differ; FLAG_UPDATE_CURRENT refreshes the left one's extras on every push.
            expandedView.setOnClickPendingIntent(R.id.left_button, PendingIntent.getService(context, 0, leftButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            expandedView.setOnClickPendingIntent(R.id.right_button,PendingIntent.getService(context, 0, rightButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // No style is set here; the two RemoteViews supply the collapsed and expanded looks,
            // while title and text are also set on the builder.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(icon)
                            .setContentTitle(pushData.title)
                            .setContentText(pushData.body)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setCustomBigContentView(expandedView)
                            .setCustomContentView(collapsedView)
                            .setChannelId("group");
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // the plain notification's channel, so that pushes show on API 26+ too
            nm.createNotificationChannel(new NotificationChannel("group", "Coloring", NotificationManager.IMPORTANCE_HIGH));
            // Same two-minute delay for production pushes and the same id 123 as the big-picture
            // variant.
            if (pushData.prodPush) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        nm.notify(123, notificationBuilder.build());
                    }
                }, 120000L);
            } else {
                nm.notify(123, notificationBuilder.build());
            }

            try {
                // Same analytics rule as the other variants: logged now, before any delayed
                // display, and only if notifications are enabled.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled())
                    Analytics.logPushEvent(context, "push_notification_shown");
            } catch (Exception e) {
                Log.d("CMMessaging", "Error checking:", e);
            }
        }

    }


    /**
     * Method  used to send notification
     */
    private void sendNotification(PushData pushData, Context context, Bitmap icon, Intent intent) {
        // Plain variant with the same one-shot guard, routing, channel, delay and id; it differs
        // only in how the builder is styled.
        if (!notificationSent) {
            notificationSent = true;
            Log.d("CMMessaging", "Preparing notification");

            Intent targetIntent;
            if (!pushData.content.isEmpty()) {
                targetIntent = new Intent(context, DownloadActivity.class);
                targetIntent.putExtra("remote_message_data", intent.getSerializableExtra("remote_message_data"));
                Preferences.putString(context, "prefs_latest_content_key", pushData.key);
                //if the push is not a production one and the current device
                // is one of the testing devices, mark the intent as a test push
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
                for (Map.Entry<String, String> category : pushData.content.entrySet()) {
                    Log.d("CMMessaging", "key: " + category.getKey() + "; value: " + category.getValue());

                    Preferences.putString(context, "prefs_latest_content_category", category.getKey());
                }
            } else {
                targetIntent = new Intent(context, SplashActivity.class);
                if (!pushData.prodPush && CMTools.isCMTestDevice(context)) {
                    targetIntent.putExtra("testPush", true);
                }
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(context)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(pushData.title)
                    .setContentText(pushData.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushData.body))
                    .setChannelId("group");
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("group", "Coloring", NotificationManager.IMPORTANCE_HIGH));
            if (pushData.prodPush) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        nm.notify(123, notificationBuilder.build());
                    }
                }, 120000L);
            } else {
                nm.notify(123, notificationBuilder.build());
            }

            try {
                if (NotificationManagerCompat.from(context).areNotificationsEnabled())
                    Analytics.logPushEvent(context, "push_notification_shown");
            } catch (Exception e) {
                Log.d("CMMessaging", "Error checking:", e);
            }
        }

    }

    /**
     * Posts the legacy update notification; unlike the three send methods it ignores
     * notificationSent and uses id 1, so it neither blocks nor replaces a push shown with id 123.
     */
    private void showNotification(Context context, String message) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("notification", "showNotification");
        // Request code 1 keeps this PendingIntent apart from the push ones made with code 0; with
        // no update or cancel flag, an existing matching one is returned unchanged.
        PendingIntent intent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
.setSmallIcon(R.drawable.ic_notification)
        								.setContentTitle(context.getString(R.string.app_name))
        								.setContentText(message);
        builder.setContentIntent(intent);
        // DEFAULT_SOUND gives the default notification sound that the push variants set through an
        // explicit ringtone URI.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a null manager no channel is made and nothing is posted, yet the "received"
        // analytics event below is still logged.
        if (manager != null) {
            NotificationChannel channel = new NotificationChannel("group", "Coloring", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        if (manager != null) {
            manager.notify(1, builder.build());
        }
        Analytics.logNotification("received");
    }
}
