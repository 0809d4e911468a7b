/*
 * Static helpers that send usage events to Firebase Analytics, plus string constants that callers
 * can pass as labels. Each log method builds a Bundle with a single string parameter and logs it
 * under either a fixed event name or one the caller gives, and it looks up FirebaseAnalytics from
 * the passed Context on every call. logProgressStarted, logIABSubPurchase and logIABPurchase also
 * send to EventGrabber, and on a device that CMTools.isCMTestDevice reports they send nothing at
 * all. Every other method logs on every device.
 */
package com.jalbeza.app.coloring.tool;

import android.content.Context;
import android.os.Bundle;

import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class Analytics {
    public static final String WallpaperShare = "Wallpaper share";
    public static final String LauncherShare = "Launcher share";
    public static final String SharePhotoClick = "Share photo click from settings";
    public static final String FBShareSettings = "FB share picture from settings";
    public static final String FBSharePublicGallery = "FB share picture from PG";
    public static final String FBSharePublicGalleryPreview = "FB share picture from PG preview";

    public static final String AppShare = "App share";
    public static final String ShareText = "Great app, I highly recommend you. ";
    public static final String ShareLink = "https://app.example/share";
    public static final String DOWNLOAD_ACTION_TEMPLATE = "download_action_template";

    public static String PGEnter = "Enter public gallery";
    public static String PGAppUpdateInfo = "app_update_info";
    public static String PGAppUpdateClick = "app_update_click_yes";
    public static String PGUserNameCreate = "User name: create account";
    public static String PGUserNameDialog = "User name: show dialog";

    public static final String CountryWithSubscription = "is-sub-country";
    public static final String Subscription = "is-sub-active";
    public static final String NoAds = "is-no-ads-active";

    public static final String Sub_click = "sub_click";
    public static final String Sub_paid = "sub_paid";
    public static final String Sub_show_offer = "sub_show";

    public static String Purchase_Click_Launcher = "Purchase_click_launcher";
    public static String Purchase_Click_Game = "Purchase_click_game";
    public static String Purchase_Completed = "Purchase_completed";

    public static String LauncherClickStart = "launcher_start";
    public static String LauncherClickGallery = "launcher_gallery";
    public static String LauncherClickNoAds = "launcher_noads";
    public static String LauncherClickShareApp = "launcher_share";
    public static String LauncherClickRecommendedApps = "launcher_recommended";
    public static String LauncherClickFunnyApps = "launcher_funny";
    public static String LauncherClickMoreTemplates = "launcher_templates";
    public static String LauncherClickPublicGallery = "launcher_pub_gallery";

    public static final String Push_NotificationReceived = "push_notification_received";
    public static final String Push_NotificationShown = "push_notification_shown";
    public static final String Push_ButtonDownload = "button_download_content";
    public static final String Push_ButtonGoToApp = "button_download_gotoapp";
    public static final String Push_DownloadActivityLaunched = "download_activity_launched";


    /**
     * logSharePictureEvent and logShareAppEvent send the same event, named "share" with
     * content_type set to type. Only the type value tells the two apart.
     */
    public static void logSharePictureEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
    }
    public static void logShareAppEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
    }

    public static void logPublicGalleryEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("public_gallery", bundle);
    }

    /**
     * Logged as select_content, the same event name used by logContentSelectEvent, logInAppEvent
     * and logPushEvent. Of these, only logInAppEvent puts its value under item_id instead of
     * content_type.
     */
    public static void logDownloadContentEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logContentSelectEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    /**
     * type reaches only EventGrabber. The Firebase bundle carries the constant "progress_started"
     * as content_type, so every Firebase event logged here looks the same.
     */
    public static void logProgressStarted(Context context, String type) {
        if (!CMTools.isCMTestDevice(context)) {
            EventGrabber.getInstance().sendAppEvent("progress_started", type);
            Bundle bundle = new Bundle();
            String eventName = "progress_started";
            bundle.putString("content_type", eventName);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        }
    }

    /**
     * Puts the sku under "value". logIABClick logs the same add_payment_info event but puts the
     * sku under content_type.
     */
    public static void logInAppEventSku(Context context, String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("value", sku);
        FirebaseAnalytics.getInstance(context).logEvent("add_payment_info", bundle);
    }


    public static void logBannerErrorCode(int errorCode) {
    }

    public static void logBannerLoaded() {
    }

    /**
     * Maps codes 0 to 3 to fixed labels that start with the code. Any other value keeps the
     * default set below, so 7 gives "not_recognized: 7".
     */
    public static String getErrorName(int errorCode) {
        String errorName = "not_recognized: " + errorCode;
        switch (errorCode) {
            case 0:
                errorName = "0: ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                errorName = "1: ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                errorName = "2: ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                errorName = "3: ERROR_CODE_NO_FILL";
                break;
        }
        return errorName;
    }

    public static void logInAppEvent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", type);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    /**
     * Same test-device guard and EventGrabber call as logIABPurchase. The difference is that
     * Firebase gets the event name "purchase" here instead of "purchase_event".
     */
    public static void logIABSubPurchase(Context context, String sku) {
        if (!CMTools.isCMTestDevice(context)) {
            EventGrabber.getInstance().sendAppEvent("package_purchase", sku);
            Locale.getDefault().getDisplayCountry();
            Bundle bundle = new Bundle();
            bundle.putString("content_type", sku);
            FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle);
        }
    }

    public static void logIABPurchase(Context context, String sku) {
        if (!CMTools.isCMTestDevice(context)) {
            EventGrabber.getInstance().sendAppEvent("package_purchase", sku);
            Bundle bundle = new Bundle();
            bundle.putString("content_type", sku);
            FirebaseAnalytics.getInstance(context).logEvent("purchase_event", bundle);
        }
    }

    public static void logIABClick(Context context, String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", sku);
        FirebaseAnalytics.getInstance(context).logEvent("add_payment_info", bundle);
    }

    public static void logNotification(String type) {
    }

    /**
     * The caller's eventName becomes the Firebase event name itself, and the bundle always holds
     * value = "true", so the event name alone carries the information.
     */
    public static void logFunnelPurchase(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("value", "true");
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public static void logPushEvent(Context context, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", item_id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    /**
     * item_id is used as both the event name and the content_type. Firebase accepts only event
     * names made of letters, digits and underscores that start with a letter, so item_id must
     * follow that form, as the Launcher* constants do.
     */
    public static void logSelectCategory(Context context, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", item_id);
        FirebaseAnalytics.getInstance(context).logEvent(item_id, bundle);
    }

    /**
     * Works the same way as logSelectCategory, so the same event-name rules apply to item_id.
     */
    public static void logLauncherClick(Context context, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", item_id);
        FirebaseAnalytics.getInstance(context).logEvent(item_id, bundle);
    }
}
