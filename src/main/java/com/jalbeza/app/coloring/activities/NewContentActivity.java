/*
 * Shows the coloring templates of one category from a JSON list that Retrofit fetches through an
 * OkHttp disk cache, and lets the user download, refresh or delete them. onCreate opens a loading
 * dialog with a 20 s timeout and starts the request. A non-null body flows through
 * initializeViews: setUpList builds the adapter once, then retrieveNewData refills it with the
 * sorted, filtered items and their downloaded flags. A download runs from the button through a
 * reward dialog and a rewarded ad to the DownloadFile task, which saves the template and thumbnail
 * in the temp cache; integrateNewContent then moves them into the category folder and records the
 * key. Long-pressing a downloaded item removes its key and its saved work, and back or cancel
 * shows an interstitial before finishing.
 */
package com.jalbeza.app.coloring.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.common.tools.CMTools;
import com.jalbeza.app.coloring.NewContentData;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.JSONService;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewContentActivity extends BaseActivity implements Const {
    private GridView contentGridView;
    private List<NewContentData> newContentDatas;
    /**
     * The category id from the extras, such as "3". It is matched against content map keys and
     * parsed with Integer.parseInt when deleting, so it must be numeric there.
     */
    private String categoryName;
    private String categoryPushName;
    private static final int NativeAdsFrequency = 10;
    private static String url;
    private static String testUrl;
    /**
     * True only when the "is_test_push" preference is set and CMTools also reports a test device.
     * It selects testUrl over url as the Retrofit base URL.
     */
    private boolean testList = false;
    private String key;
    /**
     * Read from the "remote_message_data" extra and handed to the adapter unchanged.
     */
    private boolean newContent = false;
    private String iconFileName;
    private String backgroundFileName;
    private TextView empty;
    private RelativeLayout bannerContainer;
    private Handler pdCanceller;
    private Runnable progressRunnable;
    private ProgressDialog progressDialog;
    AlertDialog adRewardsDialog;
    /**
     * Kept as a field so that cancelling the loading dialog can cancel the pending request.
     */
    Call<List<NewContentData>> call;

    /**
     * As a network interceptor this only sees responses actually fetched from the network. The
     * Cache-Control header it writes is what the OkHttp cache then uses to judge freshness,
     * replacing whatever the server sent. Also added as an application interceptor, it asks
     * offline for the cached copy alone, up to 4 weeks stale, without going to the network.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            // The offline check runs before proceeding, so an offline request asks only for the
            // cache. 60*60*24*28 = 2,419,200 seconds, which is 28 days.
            if (!CMTools.isNetAvailable(NewContentActivity.this))
                request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28).build();
            okhttp3.Response originalResponse = chain.proceed(request);
            // Reached again after the network or cache answers, so this branch rewrites the
            // response header, not the request.
            if (CMTools.isNetAvailable(NewContentActivity.this)) {
                // With max-age 60, a cached copy younger than 60 seconds is served without a
                // network call.
                int maxAge = 60;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content);
        progressDialog = new ProgressDialog(NewContentActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancel fires on back press while the dialog shows, because touches outside are disabled
        // just above.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("Coloring", "Cancel dialog");
                if (call != null) {
                    call.cancel();
                }

                // The activity finishes only from startAction, after the interstitial path reports
                // back.
                adsManager.showInterstitial(NewContentActivity.this, new ActionAdListener() {
                    @Override
                    public void startAction() {
                        finish();
                    }
                });
            }
        });
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Dismisses the dialog only if nothing else dismissed it within the 20,000 ms delay below.
        // On success the dialog goes to the adapter, and setUpList dismisses it itself only when
        // the adapter is empty.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(NewContentActivity.this, "Error. Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        };
        pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, 20000);

        contentGridView = findViewById(R.id.mygridview);
        empty = findViewById(R.id.emptyText);
        bannerContainer = findViewById(R.id.bannerContainer);

        testList = Preferences.getBoolean(NewContentActivity.this, "is_test_push", false) && CMTools.isCMTestDevice(this);
        url = getString(R.string.content_url);
        testUrl = getString(R.string.content_test_url);

        // Without extras, categoryName stays null, so no content key matches and the list ends up
        // empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            categoryName = extras.getString("categoryName");
            newContent = extras.getBoolean("remote_message_data");
            categoryPushName = extras.getString("category");

            // getCategoryName turns the id into an analytics label, for example "1" gives
            // "Animals_server".
            Analytics.logContentSelectEvent(this, getCategoryName(categoryName));
        }

        newContentDatas = new ArrayList<>();

        // A 1 MiB cache in the app cache dir "responses" backs both the max-age and offline
        // max-stale rules.
        File httpCacheDirectory = new File(this.getCacheDir(), "responses");
        int cacheSize = 1024 * 1024; // 1 MiB
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        // The same interceptor is registered twice: as a network interceptor it sets freshness on
        // fetched responses, and as an application interceptor it rewrites requests made offline.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .build();

        Retrofit retrofit;

        JSONService jsonService;
        // Both branches build the same client and converter and differ only in the base URL.
        if (testList) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(testUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            jsonService = retrofit.create(JSONService.class);
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            jsonService = retrofit.create(JSONService.class);
        }

        // The request is stored in the field before it is enqueued, so a cancel during loading
        // reaches it.
        call = jsonService.getJson();
        call.enqueue(new Callback<List<NewContentData>>() {
            @Override
            public void onResponse(Call<List<NewContentData>> call, Response<List<NewContentData>> response) {
                // Retrofit gives a null body for non-2xx responses, so that case shows "Come back
                // later" and closes the dialog.
                newContentDatas = response.body();

                if (newContentDatas != null) {
                    initializeViews();
                } else {
                    Toast.makeText(NewContentActivity.this, "Come back later", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<NewContentData>> call, Throwable t) {
                // Only logged here, so the dialog stays up until the 20 s timeout shows its error
                // toast. A cancelled call also ends in this method.
                Log.d("Coloring", "Response failure ", t);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setUpList does nothing once an adapter exists, so a new intent only refreshes the
        // current list. It does not reread the extras. A null body left no list to refresh.
        if (newContentDatas != null)
            initializeViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Coloring", "on resume");
    }

    @Override
    public void onDestroy() {
        // The 20 s timeout and the loading dialog end with the screen.
        pdCanceller.removeCallbacks(progressRunnable);
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void initializeViews() {
        // newContentDatas is non-null here, because both callers check it first.
        Log.d("Coloring", "on initializing views; objects count: " + newContentDatas.size() + "test content: " + testList);
        // The order matters: retrieveNewData casts the grid's adapter and calls it, so setUpList
        // must have created the adapter first.
        setUpList();
        retrieveNewData();
    }

    private void setUpList() {


        // The adapter is built only once. Later refreshes go through retrieveNewData and
        // replaceItems.
        if (contentGridView.getAdapter() == null) {
            final List<NewContentData> items = new ArrayList<>();
            final List<Boolean> existItems = new ArrayList<>();

            // items and existItems are parallel lists: index i of existItems tells whether
            // items.get(i) has a stored key.
            for (NewContentData datas : newContentDatas) {
                for (Map.Entry<String, String> entry : datas.getContent().entrySet()) {
                    if (entry.getKey().equals(categoryName)) {
                        items.add(datas);
                        if (Tools.keyExist(datas.getKey()))
                            existItems.add(true);
                        else
                            existItems.add(false);
                    }
                    // The unconditional break limits the check to the first entry of each content
                    // map. An item whose category is its second key is never listed.
                    break;
                }
            }
            // Sorting here reorders items only. existItems was filled in the old order and is not
            // reordered with it.
            sortList(items);

            NewContentListAdapter adapter = new NewContentListAdapter(this, items, existItems, progressDialog, newContent, categoryName, categoryPushName);
            // With no items nothing will close the loading dialog, so it is dismissed here.
            if (adapter.getCount() == 0)
                progressDialog.dismiss();

            contentGridView.setAdapter(adapter);

            contentGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The view fades in from 30% to full opacity as feedback for the long press.
                    Animation anim = new AlphaAnimation(0.3f, 1.0f);
                    anim.setDuration(1000); //You can manage the blinking time with this parameter
                    view.startAnimation(anim);

                    // position indexes the items and existItems lists captured when the adapter
                    // was built, not the lists later passed to replaceItems.
                    final String currentKey = items.get(position).getKey();
                    final List<String> filesName = getFile(currentKey);


                    // Only items flagged as downloaded offer deletion. A long press on any other
                    // item only blinks.
                    if (existItems.get(position)) {
                        new AlertDialog.Builder(NewContentActivity.this)
                                .setTitle("Delete entry")
                                .setMessage("Are you sure you want to delete this entry?")

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // getFile returns null when the keys file is empty or has
                                        // no line for this key, and then nothing is removed.
                                        if (filesName != null && !filesName.isEmpty()) {
                                            // The key line is removed first, then the saved work,
                                            // and retrieveNewData then rebuilds the flags so the
                                            // item shows as not downloaded.
                                            Tools.removeContentKey(currentKey, keysFile, Integer.parseInt(categoryName));
                                            deleteEditedTemplates(filesName);
                                            retrieveNewData();
                                        }
                                    }
                                })

                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }


                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            for (int i = 0; i < items.size(); i++) {
                Log.d("sort: ", "item: " + items.get(i).getKey() + "; sortOrder: " + items.get(i).getSortOrder());
            }
        }
    }

    /**
     * Rebuilds the filtered list from newContentDatas with fresh downloaded flags. It runs after
     * the first load, after each download and after each delete.
     */
    private void retrieveNewData() {
        // Must be non-null: this is only reached after setUpList has set the adapter.
        NewContentListAdapter adapter = (NewContentListAdapter) contentGridView.getAdapter();
        final ArrayList<NewContentData> items = new ArrayList<>();
        final List<Boolean> existItems = new ArrayList<>();

        // Sorts the shared field in place, so later filtering is done in the order of sortOrder
        // and then timestamp.
        sortList(newContentDatas);
        for (NewContentData datas : newContentDatas) {
            for (Map.Entry<String, String> entry : datas.getContent().entrySet()) {
                if (entry.getKey().equals(categoryName)) {
                    items.add(datas);
                    if (Tools.keyExist(datas.getKey()))
                        existItems.add(true);
                    else
                        existItems.add(false);
                }
                // As in setUpList, only the first content entry of each item is compared with
                // categoryName.
                break;
            }
        }
        // All callers run on the main thread, so runOnUiThread inside executes at once and the
        // count check below already sees the new items.
        replaceDataList(contentGridView, items, existItems);

        // Shows the empty-state text when no item of this category remains.
        if (contentGridView.getAdapter().getCount() == 0) {
            empty.setVisibility(TextView.VISIBLE);
        } else {
            empty.setVisibility(TextView.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    private void replaceDataList(final GridView gridView, final ArrayList<NewContentData> data, final List<Boolean> existItems) {
        // Without an adapter there is nothing to replace, and the new lists are dropped.
        if (gridView.getAdapter() == null)
            return;

        final NewContentListAdapter adapter = ((NewContentListAdapter) gridView.getAdapter());
        // runOnUiThread runs the body immediately on the main thread and posts it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Modifying actual contents of gridview after it's construction
                adapter.replaceItems(data, existItems);
            }
        });
    }

    /**
     * Forces the adapter to rebind the first visible row by calling getView with its existing
     * child view.
     */
    private void reloadCurrentVisibleItemData() {
        int firstVisiblePosition = contentGridView.getFirstVisiblePosition();
        // Guards an empty grid, where the last visible position is below the first.
        if (firstVisiblePosition <= contentGridView.getLastVisiblePosition()) {

            //triggering 'getView()' will refresh the data to screen
            View view = contentGridView.getChildAt(firstVisiblePosition - firstVisiblePosition);
            contentGridView.getAdapter().getView(firstVisiblePosition, view, contentGridView);
        }
    }

    /**
     * Moves a downloaded template and its thumbnail from the temp cache into the game's folder of
     * the category, under fileName and thumbName, then records the key. categoryId must parse as
     * an int, or this background task throws.
     */
    private void integrateNewContent(final String categoryId, final String fileName, final String thumbName, final String key) {
        // run() is called directly, so the moves happen on the caller's thread, here the
        // DownloadFile background thread.
        new Runnable() {
            @Override
            public void run() {
                if (key != null) {
                    // Ids map to folders: 0 Abstract, 1 Animals, 2 Floral, 3 Hearts, 4 Mandala, 5
                    // Others. For example "2" moves rose.png into Backgrounds_Floral/.
                    switch (Integer.parseInt(categoryId)) {
                        case 0:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Abstract/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Abstract/" + thumbName);
                            // The key line is written with the template file name. getFile later
                            // reads that name back for deletion.
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        case 1:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Animals/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Animals/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        case 2:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Floral/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Floral/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        case 3:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Hearts/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Hearts/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        case 4:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Mandala/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Mandala/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        case 5:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Others/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Others/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                        // Any other number also lands in Backgrounds_Others. A non-numeric id
                        // throws before any case is reached.
                        default:
                            FileUtils.move(tempCacheDirectory + fileName, downloadedTemplatesDirectory + "Backgrounds_Others/" + fileName);
                            FileUtils.move(tempCacheDirectory + thumbName, downloadedTemplatesDirectory + "Backgrounds_Others/" + thumbName);
                            Tools.addContentKey(key, fileName, keysFile);
                            break;
                    }
                    Log.d("Coloring", "New content added.");
                } else {
                    Log.e("Coloring", "Content is missing key data");
                }
            }
        }.run();
    }

    /**
     * Returns a one-element list holding the template file name stored for currentKey. It returns
     * null when the keys file is missing or empty, or when no line starts with that key.
     */
    private List<String> getFile(String currentKey) {
        // Lines are split on "\r\n". A file written with bare "\n" endings would come back as a
        // single line.
        List<String> contentFile = FileIOUtils.readFile2List(keysFile, "\r\n");
        List<String> names = new ArrayList<>();

        if (contentFile == null || contentFile.isEmpty()) {
            return null;
        } else {
            // each line: key;fileName;thumbName
            for (String line : contentFile) {
                if (line != null && !"".equals(line)) {
                    String[] keyElements = line.split(";");

                    // The first matching line wins and later duplicates of the key are ignored.
                    if (keyElements[0].equals(currentKey)) {
                        names.add(keyElements[1]);
                        return names;
                    }
                }
            }
        }
        return null;
    }

    private void deleteEditedTemplates(List<String> filesName) {
        // Saved works live in the Coloring/savedWorks folder under external storage root, outside
        // the template folders.
        String filesPath = Environment.getExternalStorageDirectory().getPath() + "/Coloring/savedWorks/";
        File files = new File(filesPath);
        File listFiles[] = files.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        if (listFiles != null) {
            // Only filesName.get(0) is compared, so the caller must pass a non-empty list.
            for (File node : listFiles) {
                // Only the saved work named exactly as the template file is deleted.
                if (node.getName().equals(filesName.get(0))) {
                    node.delete();
                }
            }
        }
    }


    /**
     * The clicked view is passed along so that, after the reward, its parent can locate the grid
     * row to download.
     */
    public void downloadAction(View view) {
        showAdRewardsDialog(view);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @return An int value to represent dp equivalent to px value
     */
    public int pxToDp(int px) {
        // For example, 45 px at density 2.0 gives 22.5, which Math.round makes 23 dp.
        return Math.round(px / getResources().getDisplayMetrics().density);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public int dpToPx(int dp) {
        // For example, 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Downloads one item's template and thumbnail into tempCacheDirectory, then hands both to
     * integrateNewContent. The execute arguments are not used; everything comes from the
     * NewContentData given to the constructor.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        private NewContentData newContentData;

        public DownloadFile(NewContentData newContentData) {
            this.newContentData = newContentData;
        }

        /**
         * Separate from the activity's loading dialog, and created anew for each task in
         * onPreExecute.
         */
        private ProgressDialog progressDialogDownloader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            progressDialogDownloader = new ProgressDialog(NewContentActivity.this);
            // Set progressdialog message
            progressDialogDownloader.setMessage("Downloading..");
            // Determinate with max 100, so onProgressUpdate values are read as percentages.
            progressDialogDownloader.setIndeterminate(false);
            // Set progressdialog max
            progressDialogDownloader.setMax(100);
            // Progressdialog Horizontal Style
            progressDialogDownloader.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Show progressdialog
            progressDialogDownloader.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Each flag is set only after its file is completely written. Both must be 1 before
            // the content is integrated.
            int templateDownloaded = 0;
            int thumbnailDownloaded = 0;

            // only the first content entry is downloaded
            for (Map.Entry<String, String> entry : newContentData.getContent().entrySet()) {
                String fileName = null;
                String thumbName = null;

                try {
                    // The map value is the template URL and the map key is the category id.
                    URL url = new URL(entry.getValue());
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    // this will be useful so that you can show a tipical 0-100%
                    // progress bar
                    int lenghtOfFile = urlConnection.getContentLength();

                    FileUtils.createOrExistsDir(tempCacheDirectory);

                    // The file name is the text after the last '/', for example
                    // ".../cats/rose.png" gives "rose.png".
                    int idx = entry.getValue().lastIndexOf('/');
                    fileName = entry.getValue().substring(idx + 1);

                    try (InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                         OutputStream output = new FileOutputStream(tempCacheDirectory + fileName)) {

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        // Progress is total * 100 / length, for example 512 of 2048 bytes gives
                        // 25. total is a long, so the product does not overflow an int.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (lenghtOfFile > 0) publishProgress((int) (total * 100 / lenghtOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    templateDownloaded = 1;

                } catch (Exception e) {
                    // A failure is posted as an EventException and logged. The flag stays 0, so
                    // nothing is integrated, but the thumbnail download is still tried.
                    EventBus.getDefault().post(new EventException(e));
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }

                try {
                    // The thumbnail comes from its own URL, but its name is derived from the
                    // template URL.
                    URL url = new URL(newContentData.getThumbnail());
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    // this will be useful so that you can show a tipical 0-100%
                    // progress bar
                    int lenghtOfFile = urlConnection.getContentLength();

                    FileUtils.createOrExistsDir(tempCacheDirectory);

                    int idx = entry.getValue().lastIndexOf('/');
                    // Drops the last four characters as the extension, for example "rose.png"
                    // becomes "rose_thumb.png".
                    thumbName = entry.getValue().substring(idx + 1, entry.getValue().length() - 4) + "_thumb.png";

                    try (InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                         OutputStream output = new FileOutputStream(tempCacheDirectory + thumbName)) {

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (lenghtOfFile > 0) publishProgress((int) (total * 100 / lenghtOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    thumbnailDownloaded = 1;

                } catch (Exception e) {
                    EventBus.getDefault().post(new EventException(e));
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }

                // On partial success, files that did download stay in the temp cache and no key is
                // written.
                if (templateDownloaded != 0 && thumbnailDownloaded != 0) {
                    integrateNewContent(entry.getKey(), fileName, thumbName, newContentData.getKey());
                }
                break;
            }
            // The result is unused: onPostExecute always refreshes the list whatever happened.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismiss the progress dialog after the file was downloaded
            Handler handler = new Handler();
            // After 1000 ms the dialog closes and retrieveNewData recomputes the downloaded flags,
            // so a successful download shows up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressDialogDownloader.dismiss();
                    retrieveNewData();
                }
            }, 1000);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the latest percentage from publishProgress.
            super.onProgressUpdate(values);
            // Update the progress dialog
            progressDialogDownloader.setProgress(values[0]);
        }
    }

    /**
     * Loads a banner into the container, which becomes visible only once an ad has loaded.
     */
    private void initBanner() {
        // This local variable shadows the field of the same name.
        RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);
        adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
                Analytics.logBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d("AdsManager", "Admob banner failed to load: " + adError.getCode());
                // A failed load leaves the container as it was and reports only the error code.
                Analytics.logBannerErrorCode(adError.getCode());
            }
        });
    }

    /**
     * Maps a category id to its analytics label. null or an unknown id gives the literal string
     * "null", not a null reference.
     */
    private String getCategoryName(String categoryId) {
        if (categoryId != null)
            switch (categoryId) {
                case "0":
                    return "Abstract_server";

                case "1":
                    return "Animals_server";

                case "2":
                    return "Florals_server";

                case "3":
                    return "Hearts_server";

                case "4":
                    return "Mandala_server";

                case "5":
                    return "Others_server";
            }
        return "null";
    }

    /**
     * Sorts in place by descending sort order, and breaks ties by the newer timestamp first. For
     * example, orders 5, 2 and 2 with timestamps 100, 300 and 200 end up as 5/100, 2/300, 2/200. A
     * null list is left alone.
     */
    private void sortList(List<NewContentData> newList) {
        if (newList != null) {
            Collections.sort(newList, new Comparator<NewContentData>() {
                @Override
                public int compare(NewContentData o1, NewContentData o2) {
                    // o2 is compared with o1, which is what makes the order descending.
                    int result = (Integer.valueOf(o2.getSortOrder())).compareTo(Integer.valueOf(o1.getSortOrder()));
                    if (result != 0) {
                        return result;
                    }
                    return Long.valueOf(o2.getTimestamp()).compareTo(Long.valueOf(o1.getTimestamp()));

                }
            });
        }
    }

    /**
     * The local dialog shadows the adRewardsDialog field, which stays unset.
     */
    protected void showAdRewardsDialog(final View v) {
        final Dialog adRewardsDialog = new Dialog(this);
        adRewardsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the shape of the custom adreward_dialog layout show
        // instead of the default dialog frame.
        adRewardsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adRewardsDialog.setContentView(R.layout.adreward_dialog);

        final ImageView exitButton = adRewardsDialog.findViewById(R.id.exit);
        final ImageView acceptButton = adRewardsDialog.findViewById(R.id.acceptButton);
        final ImageView cancelButton = adRewardsDialog.findViewById(R.id.cancelButton);

        // Only accept goes on to the rewarded ad. Cancel and exit just close the dialog.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRewardsDialog.dismiss();
                loadAdrewardWithAction(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRewardsDialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRewardsDialog.dismiss();
            }
        });

        // Show the dialog
        adRewardsDialog.show();
    }

    /**
     * The download starts only in startActionSuccess, after the rewarded ad reports success. The
     * position and reward values are ignored.
     */
    public void loadAdrewardWithAction(final View v) {
        adsManager.showAdReward(this, new ActionAdRewardListener() {
            @Override
            public void startActionFailed() {
                Log.d("Result ", "Failed");
                // getApplicationContext keeps the toast working even if the activity is finishing.
                Toast.makeText(getApplicationContext(), "No ads. Try later!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void startActionSuccess(String position, int reward) {
                if (v != null) {
                    // The clicked view's parent must be a view inside a grid row, because
                    // getPositionForView maps it back to that row's adapter position.
                    final int rowPosition = contentGridView.getPositionForView((View) v.getParent());
                    NewContentListAdapter adapter = (NewContentListAdapter) contentGridView.getAdapter();
                    NewContentData item = adapter.getItem(rowPosition);
                    // Each success starts a new DownloadFile task, and every task opens its own
                    // progress dialog.
                    new DownloadFile(item).execute();

                    // Two events are logged: one per category and one for all template downloads.
                    Analytics.logDownloadContentEvent(NewContentActivity.this, "download_action_" + categoryName);
                    Analytics.logDownloadContentEvent(NewContentActivity.this, "download_action_template");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only when the interstitial
        // path calls startAction.
        adsManager.showInterstitial(NewContentActivity.this, new ActionAdListener() {
            @Override
            public void startAction() {
                NewContentActivity.this.finish();
            }
        });
    }
}
