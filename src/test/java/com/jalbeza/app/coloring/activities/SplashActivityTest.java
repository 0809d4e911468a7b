/*
 * Tests SplashActivity under Robolectric, starting it through the app package's launcher intent.
 * It checks that the activity starts MenuActivity once about three seconds have passed, unless
 * back is pressed first. It also checks that a content-list refresh from the backend is written
 * into Preferences, and that a failed refresh leaves the stored list alone. The network tests poll
 * with idleUntil. The failure test points the "backend.url" system property at a closed port and
 * collects EventException posts through onError while this instance is registered on the default
 * EventBus.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbeza.app.coloring.data.DownloadableContentData;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Filled by onError only while this test instance is registered on the default EventBus, which
     * happens only inside failedRefreshLeavesTheStoredList.
     */
    private final List<EventException> errors = new ArrayList<>();

    /**
     * Resolving the package's launcher intent starts the activity as a home-screen tap would;
     * setup() drives it through create, start and resume before returning it.
     */
    private SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    // The callable answers on its own thread and completes on the main looper.
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper and sleeping 20 ms each round so that
        // completions posted to it can run; the closing assert fails the test if the deadline came
        // first.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Subscribe
    public void onError(EventException error) {
        errors.add(error);
    }

    @Test
    public void launcherIntentEndsInMenuAfterThreeSeconds() {
        SplashActivity splash = launch();

        // 2900 ms is just short of three seconds, so nothing has started yet; the next 200 ms move
        // the clock to 3100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backWithinTheThreeSecondsOpensNoMenu() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed at 1000 ms and the activity is torn down; another 2100 ms brings the
        // clock to 3100 ms, past the point where the menu would otherwise have opened.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void refreshStoresTheBackendsContentList() throws Exception {
        // The refresh completes asynchronously, so the test waits until the list key holds a value
        // before parsing it.
        backend.BackendServer.start();
        SplashActivity splash = launch();
        idleUntil(() -> Preferences.getString(splash, Preferences.Keys.JSON_LIST_PREFERENCE, null) != null);

        Map<String, DownloadableContentData> list = new Gson().fromJson(Preferences.getString(splash, Preferences.Keys.JSON_LIST_PREFERENCE, null),
                new TypeToken<Map<String, DownloadableContentData>>() {}.getType());
        // animals_03 is the entry with unlockValue 1. The URLs are checked only by their suffix
        // because the host part depends on the server's port.
        DownloadableContentData locked = list.get("animals_03");
        assertEquals("animals", locked.getCategory());
        assertTrue(locked.getTemplateUrl().endsWith("/files/animals/animals_03.png"));
        assertTrue(locked.getTemplateThumbUrl().endsWith("/files/animals/animals_03_thumb.png"));
        assertEquals(1, locked.getUnlockValue());
        assertTrue(list.get("animals_01").isNewTemplate());
    }

    @Test
    public void failedRefreshLeavesTheStoredList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Preferences.putString(context, Preferences.Keys.JSON_LIST_PREFERENCE, "{\"stored\": {}}");
        // Binding port 0 picks a free port and the socket closes at once, leaving a port nothing
        // listens on, so the request cannot connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("backend.url", "http://localhost:" + closedPort + "/");
        // The finally block unregisters and clears the property even when the wait fails, so later
        // tests in the same JVM see neither.
        EventBus.getDefault().register(this);
        try {
            launch();
            idleUntil(() -> !errors.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
            System.clearProperty("backend.url");
        }
        // The connection failure reaches subscribers as an EventException wrapping a
        // FirebaseFunctionsException coded UNAVAILABLE. The unchanged list and a
        // "last_content_check" of 0 show that the failed refresh wrote nothing.
        assertEquals(FirebaseFunctionsException.Code.UNAVAILABLE, ((FirebaseFunctionsException) errors.get(0).getCause()).getCode());
        assertEquals("{\"stored\": {}}", Preferences.getString(context, Preferences.Keys.JSON_LIST_PREFERENCE, null));
        assertEquals(0, Preferences.getLong(context, "last_content_check", 0));
    }
}
