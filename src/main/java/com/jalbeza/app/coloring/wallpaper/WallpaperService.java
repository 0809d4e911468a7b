/*
 * Runs the libGDX PainterWallpaper game as a live wallpaper and acts as its AndroidEventListener.
 * onCreateApplication builds a custom AndroidLiveWallpaper whose external file root is the storage
 * root. It turns on touch events and starts PainterWallpaper with this service as listener. In
 * this mode the queries report false or zero and most actions do nothing. Only
 * showWallpaperSettings acts, starting SplashActivity.
 */
package com.jalbeza.app.coloring.wallpaper;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.PainterWallpaper;
import com.jalbeza.app.coloring.activities.SplashActivity;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;
import com.jalbeza.app.coloring.listeners.DownloadListener;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;

public class WallpaperService extends AndroidLiveWallpaperService implements Const, AndroidEventListener {

	@Override
	public void onCreateApplication() {
		// super runs first, and app must be assigned before initialize below uses it.
		super.onCreateApplication();
		// The game's external files are rooted at the storage root, as in AndroidLauncher.
		app = new AndroidLiveWallpaper(this) {
			@Override
			protected AndroidFiles createFiles() {
				// The true argument enables external file access, whose root initExternalFilesPath
				// below supplies.
				return new DefaultAndroidFiles(getAssets(), WallpaperService.this, true) {
					@Override
					protected String initExternalFilesPath(ContextWrapper contextWrapper) {
						// External paths resolve against the storage root: "Android/data/x.png"
						// becomes the storage root followed by "/Android/data/x.png".
						return Environment.getExternalStorageDirectory().getAbsolutePath();
					}
				};
			}
		};
		// Touch events are asked for, so PainterWallpaper sees the double tap.
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.getTouchEventsForLiveWallpaper = true;

		// Listener calls from PainterWallpaper land in the methods below.
		initialize(new PainterWallpaper(this), cfg);

	}

	/**
	 * Status queries return fixed values: no subscription, banner, tester, premium or network, and
	 * zero megabytes.
	 */
	@Override
	public boolean isSubscriptionActive() {
		return false;
	}

	/**
	 * The action listener passed in is never invoked, since the body is empty.
	 */
	@Override
	public void loadInterstitialWithAction(InterstitialAdActionListener actionListener) {

	}

	@Override
	public boolean isBannerVisible() {
		return false;
	}

	@Override
	public float megabytesAvailable() {
		return 0;
	}

	@Override
	public boolean isTester() {
		return false;
	}

	@Override
	public void exit(Painter painter) {

	}

	@Override
	public void addPhotoToGallery(String path, boolean share, boolean forFacebook, boolean save) {

	}

	@Override
	public void shareToPublicGallery(String picturePath, String thumbnailPath) {

	}

	@Override
	public void showProgressBar(boolean show, String message) {

	}

	@Override
	public void sendAnalyticsEvent(String event) {

	}

	@Override
	public void hideBanner() {

	}

	@Override
	public int getNewContentAmount(String type) {
		return 0;
	}

	@Override
	public void launchNewContentActivity(String category) {

	}

	@Override
	public boolean isPremium() {
		return false;
	}

	@Override
	public void launchPurchaseFlow(String sku) {

	}

	@Override
	public void cmAdClicked(Template template) {

	}

	@Override
	public boolean isNetAvailable() {
		return false;
	}

	@Override
	public void logProgressStarted(String templateId) {

	}

	@Override
	public void saveDownloadedFile(byte[] content, String url, BackgroundsCategories category, DownloadListener listener) {

	}

	@Override
	public void setButtonColor(int buttonIndex, int color) {

	}

	@Override
	public int getButtonSavedColor(int buttonIndex) {
		// Returns 0 for every button index.
		return 0;
	}

	@Override
	public void showToast(String string) {

	}

	@Override
	public void downloadTemplate(String templateUrl, String thumbUrl, BackgroundsCategories category, DownloadListener listener) {

	}

	@Override
	public void setSubscriptionActive() {

	}

	@Override
	public void closeBackgroundActivity() {

	}

	@Override
	public void showBanner() {

	}

	@Override
	public void buyOneYearSubscription() {

	}

	@Override
	public void buyOneMonthSubscription() {

	}

	@Override
	public void checkHowCancelSub() {

	}

	@Override
	public void contactSupport() {

	}

	@Override
	public void showWallpaperSettings() {
		// NEW_TASK is required from a service context; unlike the double tap in
		// PainterWallpaperService, no FromDesktop extra is added.
		Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	@Override
	public void setWallpaper() {

	}

	@Override
	public int getBannerHeight() {
		// Reports a banner height of 0.
		return 0;
	}

}
