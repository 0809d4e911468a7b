package com.tellato.gallery_library;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.tellato.gallery_library.service.FireBaseLogicService;
import com.tellato.gallery_library.service.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The public gallery: paintings shared by the app's users, their likes and user names. Set up
 * once with init. Its store is kept by the backend (Const.BACKEND_URL): reads go through
 * FireBaseLogicService, writes are posted over HTTP. Every answer reaches its callback on the UI
 * thread; null data means the call failed or found nothing.
 */
public class PublicGallery implements Const {
    private static final String TAG = "PublicGallery";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType PNG = MediaType.parse("image/png");
    private static PublicGallery instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final FireBaseLogicService service = ServiceGenerator.createService(FireBaseLogicService.class, BACKEND_URL);
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();
    private PublicGalleryBuilder config = new PublicGalleryBuilder();
    // lowest app version the gallery accepts, as last read from the store
    private long minAppVersion = 0;
    // this user's uid and the keys of the paintings the user liked
    private String userUID;
    private final Set<String> likedKeys = Collections.synchronizedSet(new HashSet<>());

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

    // Keeps the settings, makes the local folder that downloaded paintings go to and reads the
    // user's state from the store.
    public void init(Activity activity, PublicGalleryBuilder builder) {
        config = builder;
        new File(Environment.getExternalStorageDirectory(), getLocalTempDirectory()).mkdirs();
        onResume(activity, false);
    }

    // Reads again the lowest accepted app version and the paintings this user liked.
    public void onResume(Activity activity, boolean inGallery) {
        String uid = PublicGalleryTools.getFirebaseUserUID(activity, config.preferencesGlobalKey);
        if (!uid.equals(userUID)) likedKeys.clear();
        userUID = uid;
        service.getSingleValue(storeUrl() + "/minAppVersion")
                .subscribeOn(Schedulers.io())
                .subscribe(value -> minAppVersion = value.getValue(),
                        error -> Log.d(TAG, "app version not read: " + error));
        service.getPaintings(paintingsUrl() + "?likedBy=" + uid)
                .subscribeOn(Schedulers.io())
                .subscribe(paintings -> {
                    for (FirebasePaintingData painting : paintings) likedKeys.add(painting.getDataKey());
                }, error -> Log.d(TAG, "likes not read: " + error));
    }

    // Keeps the newest downloaded paintings within the local folder's size limit.
    public void onPublicGalleryExit() {
        File[] files = new File(Environment.getExternalStorageDirectory(), getLocalTempDirectory()).listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long size = 0;
        for (File file : files) {
            size += file.length();
            if (size > config.localTempDirectorySizeMB * 1024L * 1024L) file.delete();
        }
    }

    // Folder of downloaded paintings, relative to the storage root.
    public String getLocalTempDirectory() {
        return config.localDirectory + "/.publicGalleryTemp";
    }

    public boolean isAppVersionUpToDate(int appVersion) {
        return appVersion >= minAppVersion;
    }

    // Takes the name for the user unless another user has it; the answer is the user's data, or
    // null for a name that is taken.
    public void checkUserNameAvailability(String userName, String userUID, PublicGalleryCallback callback) {
        String body = gson.toJson(new FirebaseUserData(userName, userUID));
        Request request = new Request.Builder().url(usersUrl()).post(RequestBody.create(JSON, body)).build();
        Schedulers.io().scheduleDirect(() -> {
            FirebaseUserData user = send(request, FirebaseUserData.class);
            mainHandler.post(() -> callback.onUserDataChanged(user));
        });
    }

    public void initNewPaintingsData(PublicGalleryCallback callback) {
        readPaintings("?orderBy=new", callback);
    }

    public void initTopPaintingsData(PublicGalleryCallback callback) {
        readPaintings("?orderBy=top", callback);
    }

    public void initBestMonthPaintingsData(PublicGalleryCallback callback) {
        readPaintings("?orderBy=month", callback);
    }

    // This user's paintings, also those not accepted.
    public void initUserPaintingsData(PublicGalleryCallback callback) {
        readPaintings("?author=" + userUID + "&all=true", callback);
    }

    public void initAuthorPaintingsData(String authorUID, PublicGalleryCallback callback) {
        readPaintings("?author=" + authorUID, callback);
    }

    public void initAuthorLikedPaintings(String authorUID, PublicGalleryCallback callback) {
        readPaintings("?likedBy=" + authorUID, callback);
    }

    // Reads the painting's record again.
    public void updateItemData(FirebasePaintingData data, PublicGalleryCallback callback) {
        service.getPaintings(paintingsUrl() + "/" + data.getDataKey())
                .subscribeOn(Schedulers.io())
                .subscribe(paintings -> mainHandler.post(() -> callback.onPaintingsDataChanged(paintings.length > 0 ? paintings[0] : null)),
                        error -> mainHandler.post(() -> callback.onPaintingsDataChanged(null)));
    }

    // Counts a view of the painting in the store.
    public void launchViewAction(FirebasePaintingData data, Activity activity) {
        Request request = new Request.Builder().url(paintingsUrl() + "/" + data.getDataKey() + "/views")
                .post(RequestBody.create(JSON, "{}")).build();
        Schedulers.io().scheduleDirect(() -> send(request, FirebasePaintingData.class));
    }

    public boolean isStarSelected(FirebasePaintingData data, Activity activity) {
        return likedKeys.contains(data.getDataKey());
    }

    // Likes the painting in the store, once per user: the star fills and the count shows the
    // store's count.
    public void launchLikeAction(FirebasePaintingData data, ImageView star, String userUID, TextView likes, Activity activity) {
        if (isStarSelected(data, activity)) return;
        String body = gson.toJson(new FirebaseUserData(null, userUID));
        Request request = new Request.Builder().url(paintingsUrl() + "/" + data.getDataKey() + "/likes")
                .post(RequestBody.create(JSON, body)).build();
        Schedulers.io().scheduleDirect(() -> {
            FirebasePaintingData painting = send(request, FirebasePaintingData.class);
            if (painting == null) return;
            likedKeys.add(data.getDataKey());
            data.setLikesCount(painting.getLikesCount());
            mainHandler.post(() -> {
                star.setImageResource(activity.getResources().getIdentifier("rating_star_full", "drawable", activity.getPackageName()));
                likes.setText(PublicGalleryTools.formatNumbers(painting.getLikesCount()));
            });
        });
    }

    // Shares a painting under this user's name: uploads the picture and its thumbnail (paths
    // relative to the storage root), then adds the painting to the store. The answer is the new
    // painting, or null when sharing failed.
    public void sharePainting(Activity activity, String projectName, String picturePath, String thumbnailPath, PublicGalleryCallback callback) {
        String userName = PublicGalleryTools.getUserName(activity, config.preferencesGlobalKey);
        String uid = PublicGalleryTools.getFirebaseUserUID(activity, config.preferencesGlobalKey);
        Schedulers.io().scheduleDirect(() -> {
            FirebasePaintingData painting = new FirebasePaintingData(projectName, userName, uid,
                    upload(uid, picturePath), upload(uid, thumbnailPath));
            FirebasePaintingData shared = null;
            if (painting.getTemplateUrl() != null && painting.getThumbnailUrl() != null) {
                Request request = new Request.Builder().url(paintingsUrl())
                        .post(RequestBody.create(JSON, gson.toJson(painting))).build();
                shared = send(request, FirebasePaintingData.class);
            }
            FirebasePaintingData answer = shared;
            mainHandler.post(() -> callback.onPaintingsDataChanged(answer));
        });
    }

    private String storeUrl() {
        return BACKEND_URL + "gallery/" + config.fireBaseDirectory;
    }

    private String paintingsUrl() {
        return storeUrl() + "/" + config.fireBasePaintingsDirectory;
    }

    private String usersUrl() {
        return storeUrl() + "/" + config.fireBaseUsersDirectory;
    }

    private void readPaintings(String query, PublicGalleryCallback callback) {
        Observable<FirebasePaintingData[]> paintings = service.getPaintings(paintingsUrl() + query + "&limit=" + config.pageRecordsLimit);
        paintings.subscribeOn(Schedulers.io())
                .subscribe(list -> mainHandler.post(() -> callback.onPaintingsDataRetrieved(new ArrayList<>(Arrays.asList(list)))),
                        error -> {
                            Log.d(TAG, "paintings not read: " + error);
                            mainHandler.post(() -> callback.onPaintingsDataRetrieved(null));
                        });
    }

    // Puts the file into the store's files; its URL, or null when the upload failed.
    private String upload(String uid, String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        String url = storeUrl() + "/files/" + uid + "_" + file.getName();
        Request request = new Request.Builder().url(url).put(RequestBody.create(PNG, file)).build();
        try (Response response = httpClient.newCall(request).execute()) {
            return response.isSuccessful() ? url : null;
        } catch (IOException e) {
            Log.d(TAG, "upload failed: " + e);
            return null;
        }
    }

    // Sends the request and reads the answer, or null for a failed call.
    private <T> T send(Request request, Class<T> type) {
        try (Response response = httpClient.newCall(request).execute()) {
            return response.isSuccessful() ? gson.fromJson(response.body().charStream(), type) : null;
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, request.url() + " failed: " + e);
            return null;
        }
    }
}
