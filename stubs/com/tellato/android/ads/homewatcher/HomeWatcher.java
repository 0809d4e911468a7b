// Stand-in for the tellato ads library's HomeWatcher: listens for the system's
// ACTION_CLOSE_SYSTEM_DIALOGS broadcast; reason "homekey" is a Home press, "recentapps" a long one.
package com.tellato.android.ads.homewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class HomeWatcher {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (reason == null) return;
                if (reason.equals("homekey")) HomeWatcher.this.listener.onHomePressed();
                else if (reason.equals("recentapps")) HomeWatcher.this.listener.onHomeLongPressed();
            }
        };
    }

    public void startWatch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }
}
