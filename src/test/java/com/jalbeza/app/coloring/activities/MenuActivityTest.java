/*
 * Checks the menu's Start, Gallery and No ads buttons under Robolectric. Both game buttons start
 * AndroidLauncher, each with its own "Screen" extra. The Start test also walks through the
 * notification permission request and its denial.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalbeza.app.coloring.AndroidLauncher;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Tools;
import com.tellato.android.ads.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity openMenu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private void assertStartsGame(MenuActivity menu, String screen) {
        // The "Screen" extra names the screen the game opens on, "Painter" or "Gallery" here.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
        assertEquals(screen, started.getStringExtra("Screen"));
    }

    @Test
    public void startAsksForNotificationsThenStartsThePainterEvenWhenDenied() {
        MenuActivity menu = openMenu();
        // With notifications off, Start asks for the permission before it starts the game.
        shadowOf((NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        menu.findViewById(R.id.buttonStart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity. It is taken off the
        // queue here, so the next intent assertStartsGame reads is the game's.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());

        // Answers the request directly with a denial; the menu then shows the toast and still
        // starts the painter.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Without this permission, will do not show any notifications", ShadowToast.getTextOfLatestToast());
        assertStartsGame(menu, "Painter");
    }

    @Test
    public void galleryStartsTheGameOnItsGallery() {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.buttonGallery).performClick();
        assertStartsGame(menu, "Gallery");
    }

    @Test
    public void noAdsEndsUnpaidAndAPremiumUserGetsTheToast() {
        MenuActivity menu = openMenu();
        // Runs what the menu posted while it was set up, before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        menu.findViewById(R.id.buttonNoAds).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Preferences.getBoolean(menu, Preferences.Keys.Premium, false));
        assertFalse(Tools.isNoAdsActive(menu) || Tools.isSubscriptionActive(menu));
        // The No ads press leaves the user unpaid and starts no activity.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        // Saves premium through AdsManager, so the second press finds the user already paid and
        // only shows the toast.
        new AdsManager(menu, false).savePremium(menu, true);
        menu.findViewById(R.id.buttonNoAds).performClick();
        assertEquals("You already have this!", ShadowToast.getTextOfLatestToast());
    }
}
