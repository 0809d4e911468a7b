/*
 * Shows content announced by a push message and downloads it into the app's template folders.
 * onCreate finds the views, starts the ad banner and, once the storage permission check passes or
 * the permission is granted, calls initData. initData parses the message extra into a PushData,
 * shows its thumbnail and sets up the button. A click starts a DownloadFile task that streams each
 * content URL into a hidden cache directory, then moves each file into a category folder and
 * records its name against the message key. When the task ends, the button switches to opening the
 * splash screen, or on failure the cache is cleared and a retry is offered; the shared
 * isDownloading flag keeps one task running at a time.
 */
package com.jalbeza.app.coloring.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.messaging.domain.PushData;
import com.tellato.android.messaging.domain.PushDataParser;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadActivity extends BaseActivity implements Const {
    /**
     * Downloads land here first, and integrateNewContent moves them out; onCancelled empties it.
     * The path is under shared external storage, hence the write permission check below for API 32
     * and lower.
     */
    private String tempCacheDirectory = Environment.getExternalStorageDirectory().getPath() + "/Coloring/.NewContentCache/";
    /**
     * Set in onPreExecute and cleared in onPostExecute or onCancelled, all on the UI thread; the
     * click handlers test it so a tap during a download starts nothing.
     */
    private boolean isDownloading;
    /**
     * True when the launching intent carries a testPush extra, whatever its value; it is passed on
     * to SplashActivity.
     */
    private boolean testPush = false;
    private ImageView preview;
    private NumberProgressBar numberProgressBar;
    private Button buttonDownload;
    private RelativeLayout bannerContainer;

    /**
     * On API 32 (S_V2) and lower the write permission is checked, and if it is missing it is
     * requested with code 1212, so initData waits for onRequestPermissionsResult. On newer
     * releases initData runs at once.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 1212);
            } else {
                initData();
            }
        } else initData();

    }

    /**
     * Premium users get no banner. The container is made visible only once an ad loads; a failed
     * load is only logged with its error code.
     */
    private void initBanner() {
        if (!isPremium) {
            adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d("AdsManager", "Admob banner failed to load: " + loadAdError.getCode());
                    Analytics.logBannerErrorCode(loadAdError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerContainer.setVisibility(View.VISIBLE);
                    Analytics.logBannerLoaded();
                }
            });
        }
    }

    /**
     * With no remote_message_data extra nothing is set up and the button keeps no click listener.
     * A failure while casting or parsing the extra, such as a value that is not a HashMap, is
     * posted on the EventBus as an EventException and also leaves the button without a listener.
     */
    private void initData() {
        FileUtils.createOrExistsDir(tempCacheDirectory);
        Serializable serializableExtra = getIntent().getSerializableExtra("remote_message_data");
        if (serializableExtra != null) {
            Log.d("Coloring", "remote message data: " + serializableExtra);
            try {
                HashMap data = (HashMap) serializableExtra;
                PushData pushData = new PushDataParser(data).getValue();
                Log.d("Coloring", "push data: " + pushData.toString());
                // A null or empty thumbnail leaves the preview as the layout set it.
                if (pushData.thumbnail != null && !pushData.thumbnail.isEmpty()) {
                    Picasso.get().load(pushData.thumbnail).into(preview);
                }
                setDownloadButton(pushData);
            } catch (Exception e) {
                EventBus.getDefault().post(new EventException(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * The key decides the button's role: when Tools.keyExist reports it, the button only opens
     * SplashActivity and finishes this screen; otherwise it starts a download.
     */
    private void setDownloadButton(PushData data) {
        //check if key already is used
        if (Tools.keyExist(data.key)) {
            buttonDownload.setBackground(ContextCompat.getDrawable(this, R.drawable.content_gotoapp));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logPushEvent(DownloadActivity.this, "button_download_gotoapp");
                    Intent mainIntent = new Intent(DownloadActivity.this, SplashActivity.class);
                    mainIntent.putExtra("testPush", testPush);
                    startActivity(mainIntent);
                    finish();
                }
            });
        } else {
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // execute() runs onPreExecute synchronously, so isDownloading is already true
                    // before this handler returns and repeated taps are ignored.
                    if (!isDownloading) {
                        if (CMTools.isNetAvailable(DownloadActivity.this)) {
                            Analytics.logPushEvent(DownloadActivity.this, "button_download_content");
                            new DownloadFile(data).execute();
                            numberProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(DownloadActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Finishes without calling super, so back always closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           if (extras.containsKey("testPush")) {
                testPush = true;
                Log.d("MessagingReceiver", "testPush");
            }
        }
        // Views must be found before initBanner and checkPermissions, because checkPermissions may
        // call initData at once, and initData uses preview and buttonDownload.
        bannerContainer = findViewById(R.id.download_banner_container);
        buttonDownload = findViewById(R.id.download_button);
        preview = findViewById(R.id.download_preview);
        numberProgressBar = findViewById(R.id.numberProgressBar);
        Analytics.logPushEvent(this, "download_activity_launched");
        initBanner();
        checkPermissions();
    }

    /**
     * Only code 1212 is handled here. A denial shows a toast and leaves the button with no click
     * listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1212:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                } else {
                    Toast.makeText(this, "Cannot access new content without write permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A new instance is needed for each attempt because an AsyncTask can be executed only once;
     * onCancelled creates a fresh one with the same PushData for the retry.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        private PushData pushData;

        public DownloadFile(PushData pushData) {
            this.pushData = pushData;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each entry maps a category to a URL. A failure on one entry is reported and logged,
            // marks the task cancelled, and the loop continues with the next.
            for (Map.Entry<String, String> entry : pushData.content.entrySet()) {
                try {
                    URL url = new URL(entry.getValue());
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getContentLength returns -1 when the server sends no length, and then no
                    // progress is published for this file.
                    int fileLength = connection.getContentLength();
                    // The last URL path segment names the file in the temp cache and in the game's
                    // folder, as the game looks it up, and is the name recorded against the key.
                    String fileName = entry.getValue().substring(entry.getValue().lastIndexOf('/') + 1);
                    String fileCategory = entry.getKey();
                    // try-with-resources closes both streams before the file is moved, also when
                    // reading fails partway.
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(tempCacheDirectory + fileName)) {
                        byte[] data = new byte[1024];
                        // total counts bytes for this file only, so the bar starts again from zero
                        // for each entry. It is a long so total * 100 cannot overflow: with
                        // fileLength 2048 and 1024 bytes read, (1024 * 100) / 2048 gives 50.
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            if (fileLength > 0) publishProgress((int) ((total * 100) / fileLength));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    // Runs only after the streams are closed. A NumberFormatException from a
                    // non-numeric category ends up in the catch below, just like a network
                    // failure.
                    integrateNewContent(fileCategory, fileName, pushData.key);
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventException(e));
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    // The task ends in onCancelled, which offers to try again, not in onPostExecute.
                    cancel(false);
                }
            }
            return null;
        }

        /**
         * Category keys 0 to 5 each select a Backgrounds_ folder, and 5 and any other number both
         * go to Backgrounds_Others. Integer.parseInt throws on a non-numeric key, and because
         * run() is called directly the exception reaches doInBackground's catch. With a null key
         * the file stays in the cache and nothing is recorded.
         */
        private void integrateNewContent(String category, String fileName, String key) {
            // The move and key bookkeeping run on the download's own thread, so they are done
            // before the next entry and before the result shows.
            new Runnable() {
                @Override
                public void run() {
                    if (key != null) {
                        switch (Integer.parseInt(category)) {
                            case 0:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Abstract/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            case 1:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Animals/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            case 2:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Floral/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            case 3:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Hearts/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            case 4:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Mandala/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            case 5:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Others/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                                break;
                            default:
                                FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Others/" + fileName);
                                Tools.addContentKey(key, fileName, keysFile);
                        }
                        Log.d("Coloring", "New content added.");
                    } else {
                        Log.e("Coloring", "Content is missing key data");
                    }
                }
            }.run();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            numberProgressBar.setProgress(values[0]);
        }

        /**
         * The listener set here replaces the download listener, so further taps open
         * SplashActivity instead of downloading again.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs on the UI thread after doInBackground finishes with every entry stored,
            // so the button switches to "go to app".
            isDownloading = false;
            Log.d("Coloring", "Downloading complete.");
            numberProgressBar.setVisibility(View.GONE);
            numberProgressBar.setProgress(0);
            buttonDownload.setBackground(ContextCompat.getDrawable(DownloadActivity.this, R.drawable.content_gotoapp));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logPushEvent(DownloadActivity.this, "button_download_gotoapp");
                    Intent mainIntent = new Intent(DownloadActivity.this, SplashActivity.class);
                    mainIntent.putExtra("testPush", testPush);
                    startActivity(mainIntent);
                    finish();
                }
            });
        }

        /**
         * Runs on the UI thread inside execute(), before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            buttonDownload.setBackground(ContextCompat.getDrawable(DownloadActivity.this, R.drawable.content_downloading));
            isDownloading = true;
        }

        /**
         * Called instead of onPostExecute when cancel was called, after doInBackground returns, so
         * it runs only once every entry has been tried. Clearing the cache removes partial files
         * and any file left there for lack of a key. Files already moved stay in their folders,
         * and a retry downloads every entry again.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            FileUtils.deleteFilesInDir(tempCacheDirectory);
            Toast.makeText(DownloadActivity.this, "Error downloading file", Toast.LENGTH_SHORT).show();
            isDownloading = false;
            buttonDownload.setBackground(ContextCompat.getDrawable(DownloadActivity.this, R.drawable.content_try_again));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloading) {
                        if (CMTools.isNetAvailable(DownloadActivity.this)) {
                            Analytics.logPushEvent(DownloadActivity.this, "button_download_content");
                            // A fresh task is created, since this cancelled instance cannot be
                            // executed again.
                            new DownloadFile(pushData).execute();
                            numberProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(DownloadActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            Log.d("Coloring", "Downloading cancelled.");
        }
    }
}
