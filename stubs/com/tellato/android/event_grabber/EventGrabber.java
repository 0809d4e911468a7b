// Stand-in for the tellato event grabber: logs the app events it is given.
package com.tellato.android.event_grabber;

import android.util.Log;

public class EventGrabber {
    private static EventGrabber instance;
    private boolean premiumUser;

    public static synchronized EventGrabber getInstance() {
        if (instance == null) instance = new EventGrabber();
        return instance;
    }

    public void setPremiumUser(boolean premium) {
        premiumUser = premium;
    }

    public void sendAppEvent(String event, String value) {
        Log.d("EventGrabber", event + ": " + value + (premiumUser ? " (premium)" : ""));
    }
}
