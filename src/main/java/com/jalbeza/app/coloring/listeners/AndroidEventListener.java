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

    void addPhotoToGallery(String mCurrentPhotoPath, boolean savedEnabled, boolean forFacebook, boolean forShare);

    /**
     * The save result reaches the caller only through downloadListener, since the method returns
     * nothing.
     */
    void saveDownloadedFile(byte[] bytesToSave, String templateName, final BackgroundsCategories category, DownloadListener downloadListener);

    void shareToPublicGallery(String path, String templateName);

    float megabytesAvailable();

    /**
     * The caller's next step is passed as a listener, so it runs after the interstitial is loaded.
     */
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
     * The download result reaches the caller only through givenRunnable. Both the category string
     * and the BackgroundsCategories value are passed along.
     */
    void downloadTemplate(String url, final String category, final BackgroundsCategories um, final DownloadListener givenRunnable);

    void cmAdClicked(Template template);

    void showProgressBar(boolean b, String message);
}
