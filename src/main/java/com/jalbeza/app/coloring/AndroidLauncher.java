package com.jalbeza.app.coloring;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.jalbeza.app.coloring.activities.NewContentActivity;
import com.jalbeza.app.coloring.assets.Paths;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.databinding.AndroidLauncherLayoutBinding;
import com.jalbeza.app.coloring.databinding.DialogSharePublicBinding;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.iab.BillingManager;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;
import com.jalbeza.app.coloring.listeners.DownloadListener;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;
import com.jalbeza.app.coloring.rate.events.AppRaterFeedback;
import com.jalbeza.app.coloring.rate.events.AppRaterRate;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.jalbeza.app.coloring.wallpaper.WallpaperService;
import com.tellato.android.ads.AdsManager;
import com.tellato.android.common.tools.CMTools;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the game: Painter starts on the screen named by the "Screen" extra ("Painter" or
 * "Gallery"). Answers the game's calls; the game makes them on its GL thread, so UI work is
 * posted to the UI thread and game work back to the game's thread.
 */
public class AndroidLauncher extends AndroidApplication implements AndroidEventListener, BillingManager.BillingUpdatesListener {

    // Visible colours of the five colour slots until the player picks others (RGBA8888):
    // red, blue, green, yellow, purple.
    private static final int[] DEFAULT_BUTTON_COLORS = {0xE53935FF, 0x1E88E5FF, 0x43A047FF, 0xFDD835FF, 0x8E24AAFF};

    private AndroidLauncherLayoutBinding binding;
    private AdsManager adsManager;
    private BillingManager billingManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AndroidLauncherLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adsManager = new AdsManager(this, false);
        billingManager = new BillingManager(this, "YOUR_BASE64_PUBLIC_KEY", this);
        billingManager.setupConsumeListener();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        binding.layoutGdxHelper.addView(initializeForView(new Painter(this, getIntent().getStringExtra("Screen")), config));
        EventBus.getDefault().register(this);
    }

    // The game's external files are rooted at the storage root, where its paths and the
    // activities' folders meet.
    @Override
    protected AndroidFiles createFiles() {
        return new DefaultAndroidFiles(getAssets(), this, true) {
            @Override
            protected String initExternalFilesPath(ContextWrapper contextWrapper) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        };
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        billingManager.destroy();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void sendAnalyticsEvent(String event) {
        Analytics.logContentSelectEvent(this, event);
    }

    // Opens the live wallpaper chooser on the wallpaper service, which shows the picture the game
    // has just written.
    @Override
    public void setWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, WallpaperService.class));
        runOnUiThread(() -> startActivity(intent));
    }

    // Only the wallpaper service's game asks for its settings.
    @Override
    public void showWallpaperSettings() {
    }

    // The game's calls give the flags their meaning: (true, false, false) is "Share a photo", sent
    // with the share chooser; (false, true, false) is "Share on Facebook"; (false, false, true) is
    // "Save as JPG", put into the device's pictures. The path is relative to the storage root.
    @Override
    public void addPhotoToGallery(String path, boolean share, boolean forFacebook, boolean save) {
        runOnUiThread(() -> {
            Bitmap picture = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), path).getPath());
            if (forFacebook) {
                SharePhoto photo = new SharePhoto.Builder().setBitmap(picture).build();
                ShareDialog.show(this, new SharePhotoContent.Builder().addPhoto(photo).build());
                return;
            }
            // Other apps read the picture through its MediaStore entry (a JPEG), not from this
            // app's folder; null if it could not be stored.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), picture, getString(R.string.app_name), null);
            if (uri == null) {
                Toast.makeText(this, "Saving failed, try again", Toast.LENGTH_SHORT).show();
            } else if (share) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                startActivity(Intent.createChooser(send, "Share a photo"));
            } else if (save) {
                Toast.makeText(this, "Saved to your pictures", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Stores a thumbnail the game downloaded where the game reads it; the listener hears at once.
    @Override
    public void saveDownloadedFile(byte[] bytesToSave, String url, BackgroundsCategories category, DownloadListener downloadListener) {
        try {
            downloadedFile(url, category).writeBytes(bytesToSave, false);
        } catch (GdxRuntimeException e) {
            EventBus.getDefault().post(new EventException(e));
            downloadListener.downloadEndedFalse();
            return;
        }
        downloadListener.downloadEndedSuccess();
    }

    // The game reads a downloaded template or thumbnail here, named by the last segment of its URL.
    private FileHandle downloadedFile(String url, BackgroundsCategories category) {
        return getFiles().external(Paths.DownloadedTemplatesPath + category.name() + "/" + url.substring(url.lastIndexOf("/") + 1));
    }

    // Asks for the painting's name, then shares the picture and its thumbnail that the game wrote
    // (paths relative to the storage root) to the public gallery under the user's name.
    @Override
    public void shareToPublicGallery(String picturePath, String thumbnailPath) {
        runOnUiThread(() -> {
            if (PublicGalleryTools.getUserName(this, Preferences.Keys.Prefs) == null) {
                Toast.makeText(this, "Create your user name in the Public Gallery first", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogSharePublicBinding dialogBinding = DialogSharePublicBinding.inflate(getLayoutInflater());
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.FullHeightDialog).create();
            dialog.setView(dialogBinding.getRoot());
            dialogBinding.publicGalleryButtonCancel.setOnClickListener(v -> dialog.dismiss());
            dialogBinding.publicGalleryButtonSend.setOnClickListener(v -> {
                String name = dialogBinding.projectName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(this, "Give your painting a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                showProgressBar(true, "Sharing...");
                PublicGallery.getInstance().sharePainting(this, name, picturePath, thumbnailPath, new PublicGalleryCallback() {
                    @Override
                    public void onPaintingsDataChanged(FirebasePaintingData painting) {
                        showProgressBar(false, null);
                        Toast.makeText(AndroidLauncher.this, painting != null ? "Your painting is in the Public Gallery" : "Sharing failed, try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> paintings) {
                    }

                    @Override
                    public void onUserDataChanged(FirebaseUserData user) {
                    }
                });
            });
            dialog.show();
        });
    }

    @Override
    public float megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024f * 1024f);
    }

    // The action runs on the game's thread once the interstitial is done.
    @Override
    public void loadInterstitialWithAction(InterstitialAdActionListener interstitialAdActionListener) {
        runOnUiThread(() -> adsManager.showInterstitial(this, () -> Gdx.app.postRunnable(interstitialAdActionListener::startAction)));
    }

    @Override
    public void hideBanner() {
        runOnUiThread(() -> binding.bannerContainer.setVisibility(View.GONE));
    }

    // The container shows once a banner has loaded.
    @Override
    public void showBanner() {
        if (isPremium()) return;
        runOnUiThread(() -> adsManager.loadAdmobBanner(this, binding.bannerContainer, new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.bannerContainer.setVisibility(View.VISIBLE);
                Analytics.logBannerLoaded();
            }
        }));
    }

    @Override
    public void launchPurchaseFlow(String productId) {
        Analytics.logIABClick(this, Analytics.Purchase_Click_Game);
        runOnUiThread(() -> billingManager.initiatePurchaseFlow(this, productId, "inapp"));
    }

    @Override
    public boolean isPremium() {
        return Tools.isSubscriptionActive(this) || Tools.isPremiumActive(this) || Tools.isNoAdsActive(this);
    }

    @Override
    public void showToast(String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean isNetAvailable() {
        return CMTools.isNetAvailable(this);
    }

    @Override
    public void exit(Painter painter) {
        runOnUiThread(this::finish);
    }

    // The game's screen is shown: the progress overlay, if any, closes.
    @Override
    public void closeBackgroundActivity() {
        showProgressBar(false, null);
    }

    @Override
    public void logProgressStarted(String levelID) {
        Analytics.logProgressStarted(this, levelID);
    }

    // Opens the online templates of the category ("0" to "5").
    @Override
    public void launchNewContentActivity(String category) {
        Intent intent = new Intent(this, NewContentActivity.class);
        intent.putExtra("categoryName", category);
        startActivity(intent);
    }

    // No count of new templates is kept.
    @Override
    public int getNewContentAmount(String category) {
        return 0;
    }

    @Override
    public boolean isSubscriptionActive() {
        return Tools.isSubscriptionActive(this);
    }

    @Override
    public void checkHowCancelSub() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    @Override
    public void contactSupport() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, "Contact support"));
    }

    // The rate dialog's answers: a rating opens the app's store page, feedback goes to support.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppRaterRate(AppRaterRate event) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.UrlDeepLink)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppRaterFeedback(AppRaterFeedback event) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + event.getStars() + "/5");
        intent.putExtra(Intent.EXTRA_TEXT, event.getMessage());
        startActivity(Intent.createChooser(intent, "Contact support"));
    }

    @Override
    public boolean isBannerVisible() {
        return binding.bannerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getBannerHeight() {
        return isBannerVisible() ? binding.bannerContainer.getHeight() : 0;
    }

    @Override
    public void setButtonColor(int id, int color) {
        Preferences.putInt(this, "button-color-" + id, color);
    }

    @Override
    public int getButtonSavedColor(int id) {
        return Preferences.getInt(this, "button-color-" + id, DEFAULT_BUTTON_COLORS[(id - 1) % DEFAULT_BUTTON_COLORS.length]);
    }

    @Override
    public void buyOneMonthSubscription() {
        runOnUiThread(() -> billingManager.initiatePurchaseFlow(this, "sub_month", "subs"));
    }

    @Override
    public void buyOneYearSubscription() {
        runOnUiThread(() -> billingManager.initiatePurchaseFlow(this, "sub_year", "subs"));
    }

    // Asks the store again for the owned subscriptions.
    @Override
    public void setSubscriptionActive() {
        runOnUiThread(() -> billingManager.queryPurchases());
    }

    @Override
    public boolean isTester() {
        return Tools.isTestUser(this);
    }

    // Fetches the template and its thumbnail on a background thread and stores both where the game
    // reads them; the listener hears once, on the game's thread. Both already there (from the
    // More templates screen, say) answer at once.
    @Override
    public void downloadTemplate(String templateUrl, String thumbUrl, BackgroundsCategories category, DownloadListener listener) {
        if (downloadedFile(templateUrl, category).exists() && downloadedFile(thumbUrl, category).exists()) {
            listener.downloadEndedSuccess();
            return;
        }
        new Thread(() -> {
            Runnable result = listener::downloadEndedSuccess;
            try {
                byte[] template = fetch(templateUrl);
                byte[] thumb = fetch(thumbUrl);
                downloadedFile(templateUrl, category).writeBytes(template, false);
                downloadedFile(thumbUrl, category).writeBytes(thumb, false);
            } catch (IOException | GdxRuntimeException e) {
                EventBus.getDefault().post(new EventException(e));
                result = listener::downloadEndedFalse;
            }
            Gdx.app.postRunnable(result);
        }, "download-template").start();
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.copyStreamToByteArray(in);
        }
    }

    @Override
    public void cmAdClicked(Template template) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(template.getAdUrl())));
    }

    @Override
    public void showProgressBar(boolean show, String message) {
        runOnUiThread(() -> {
            if (show) {
                if (progressDialog == null) progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(message);
                progressDialog.show();
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, int billingResult) {
        storePurchases(purchases);
    }

    @Override
    public void onQueryInventoryCompleted(int queryResult, List<Purchase> purchases) {
        storePurchases(purchases);
    }

    // Owned subscriptions and no-ads products go into the prefs the activities and the game read.
    private void storePurchases(List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            String product = purchase.getProducts().get(0);
            if (product.startsWith("sub_")) {
                Preferences.putBoolean(this, "is-sub-active", true);
            } else if (product.startsWith("no_ads")) {
                Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                adsManager.savePremium(this, true);
            }
            if (!purchase.isAcknowledged()) billingManager.acknowledgePurchase(purchase);
        }
    }
}
