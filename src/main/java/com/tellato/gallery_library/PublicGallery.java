package com.tellato.gallery_library;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;

import java.io.File;

/**
 * The public gallery: paintings shared by the app's users, their likes and user names. Set up
 * once with init. Its store is reached through the backend; the calls that need the store answer
 * as a failed call does (null data) until the backend side is joined.
 */
public class PublicGallery {
    private static PublicGallery instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PublicGalleryBuilder config = new PublicGalleryBuilder();
    // lowest app version the gallery accepts; none is known until the store is read
    private int minAppVersion = 0;

    public static synchronized PublicGallery getInstance() {
        if (instance == null) instance = new PublicGallery();
        return instance;
    }

    public static class PublicGalleryBuilder {
        String awsBucketName;
        String fireBaseDirectory;
        String fireBasePaintingsDirectory;
        String fireBaseUsersDirectory;
        String localDirectory = "PublicGallery";
        int localTempDirectorySizeMB;
        int pageRecordsLimit;
        String preferencesGlobalKey;
        boolean persistenceEnabled;

        public PublicGalleryBuilder setAwsBucketName(String name) {
            awsBucketName = name;
            return this;
        }

        public PublicGalleryBuilder setFireBaseDirectory(String directory) {
            fireBaseDirectory = directory;
            return this;
        }

        public PublicGalleryBuilder setFireBasePaintingsDirectory(String directory) {
            fireBasePaintingsDirectory = directory;
            return this;
        }

        public PublicGalleryBuilder setFireBaseUsersDirectory(String directory) {
            fireBaseUsersDirectory = directory;
            return this;
        }

        public PublicGalleryBuilder setLocalDirectory(String directory) {
            localDirectory = directory;
            return this;
        }

        public PublicGalleryBuilder setLocalTempDirectorySizeMB(int sizeMB) {
            localTempDirectorySizeMB = sizeMB;
            return this;
        }

        public PublicGalleryBuilder setPageRecordsLimit(int limit) {
            pageRecordsLimit = limit;
            return this;
        }

        public PublicGalleryBuilder setPreferencesGlobalKey(String key) {
            preferencesGlobalKey = key;
            return this;
        }

        public PublicGalleryBuilder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }
    }

    // Keeps the settings and makes the local folder that downloaded paintings go to.
    public void init(Activity activity, PublicGalleryBuilder builder) {
        config = builder;
        new File(Environment.getExternalStorageDirectory(), getLocalTempDirectory()).mkdirs();
    }

    public void onResume(Activity activity, boolean inGallery) {
    }

    public void onPublicGalleryExit() {
    }

    // Folder of downloaded paintings, relative to the storage root.
    public String getLocalTempDirectory() {
        return config.localDirectory + "/.publicGalleryTemp";
    }

    public boolean isAppVersionUpToDate(int appVersion) {
        return appVersion >= minAppVersion;
    }

    public void checkUserNameAvailability(String userName, String userUID, PublicGalleryCallback callback) {
        mainHandler.post(() -> callback.onUserDataChanged(null));
    }

    public void initNewPaintingsData(PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void initTopPaintingsData(PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void initBestMonthPaintingsData(PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void initUserPaintingsData(PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void initAuthorPaintingsData(String authorUID, PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void initAuthorLikedPaintings(String authorUID, PublicGalleryCallback callback) {
        answerNoPaintings(callback);
    }

    public void updateItemData(FirebasePaintingData data, PublicGalleryCallback callback) {
        mainHandler.post(() -> callback.onPaintingsDataChanged(null));
    }

    // Counts a view of the painting in the store.
    public void launchViewAction(FirebasePaintingData data, Activity activity) {
        Log.d("PublicGallery", "view not counted, no store: " + data);
    }

    public boolean isStarSelected(FirebasePaintingData data, Activity activity) {
        return false;
    }

    // Likes the painting in the store, once per user.
    public void launchLikeAction(FirebasePaintingData data, ImageView star, String userUID, TextView likes, Activity activity) {
        Log.d("PublicGallery", "like not stored, no store: " + data);
    }

    private void answerNoPaintings(PublicGalleryCallback callback) {
        mainHandler.post(() -> callback.onPaintingsDataRetrieved(null));
    }
}
