package com.jalbeza.app.coloring.messaging;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalbeza.app.coloring.activities.DownloadActivity;
import com.jalbeza.app.coloring.activities.SplashActivity;

/**
 * Handles the buttons of the custom push notification. "left" opens the push as a tap on the
 * notification does: DownloadActivity when the extras hold the pushed content, else SplashActivity,
 * with the extras it was given. "right" only dismisses. Both remove the notification.
 */
public class NotificationIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(123);
        if (intent != null && "left".equals(intent.getAction())) {
            Intent targetIntent = new Intent(this, intent.hasExtra("remote_message_data") ? DownloadActivity.class : SplashActivity.class);
            targetIntent.putExtras(intent);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(targetIntent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
