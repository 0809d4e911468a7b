/*
 * Declares the calls the shared coloring code makes into the Android host: analytics, wallpaper
 * and gallery actions, file and template downloads, banner and interstitial ads, purchases and
 * subscriptions, toasts, the progress bar, and button colours set and read by id. Some results
 * come back through callbacks instead of return values. saveDownloadedFile and downloadTemplate
 * report through a DownloadListener, and loadInterstitialWithAction through an
 * InterstitialAdActionListener. Others answer directly, such as megabytesAvailable, isPremium,
 * isNetAvailable, getBannerHeight and getButtonSavedColor.
 */
package com.jalbeza.app.coloring.listeners;

import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.Template;

/**
 * This interface implements methods that are platform specific
 * They invoke methods from Android-specific activities
 *
 */
public interface AndroidEventListener {

    void sendAnalyticsEvent(String event);

    void setWallpaper();

    void showWallpaperSettings();

    void addPhotoToGallery(String path, boolean share, boolean forFacebook, boolean save);

    /**
     * The final modifiers on these parameters bind nothing, because final on an interface method's
     * parameters does not constrain implementations.
     */
    void saveDownloadedFile(byte[] bytesToSave, String url, final BackgroundsCategories category, DownloadListener downloadListener);

    void shareToPublicGallery(String picturePath, String thumbnailPath);

    float megabytesAvailable();

    void loadInterstitialWithAction(InterstitialAdActionListener interstitialAdActionListener);

    void hideBanner();

    void showBanner();

    void launchPurchaseFlow(String productId);

    boolean isPremium();

    void showToast(String text);

    boolean isNetAvailable();

    void exit(Painter painter);

    void closeBackgroundActivity();

    void logProgressStarted(String levelID);

    void launchNewContentActivity(String category);

    int getNewContentAmount(String category);

    boolean isSubscriptionActive();

    void checkHowCancelSub();

    void contactSupport();

    boolean isBannerVisible();

    int getBannerHeight();

    void setButtonColor(int id, int color);

    int getButtonSavedColor(int id);

    void buyOneMonthSubscription();

    void buyOneYearSubscription();

    void setSubscriptionActive();

    boolean isTester();

    /**
     * The download result reaches the caller only through listener. Both the thumbnail URL and
     * the BackgroundsCategories value are passed along.
     */
    void downloadTemplate(String templateUrl, final String thumbUrl, final BackgroundsCategories category, final DownloadListener listener);

    void cmAdClicked(Template template);

    void showProgressBar(boolean isActive, String message);
}
