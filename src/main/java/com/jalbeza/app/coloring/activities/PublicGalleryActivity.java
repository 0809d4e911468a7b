/*
 * Shows public paintings as a ViewPager of ListViews with a NavigationTabBar. When the intent
 * carries "AuthorUID" there are two tabs, one for that author's paintings and one for paintings
 * that author liked; otherwise there are four tabs: new, top, month best and the user's own.
 * onCreate and onNewIntent call initializeViews, which builds the pages, attaches adapters, binds
 * the tabs and loads the first tab; each retrieve method asks the PublicGallery singleton for data
 * and swaps it into that page's adapter. Tapping a painting checks whether its template and JSON
 * files are already on external storage, downloads any that are missing with DownloadFile, then
 * opens PublicGalleryPreviewActivity. On resume, the last tapped item is fetched again and its
 * visible row is redrawn.
 */
package com.jalbeza.app.coloring.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.views.MagicPagerAdapter;
import com.jalbeza.app.coloring.views.PublicGalleryListAdapter;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pages list and the list-view fields point at the same ListView objects, so a page reached
 * through pages.get(position) is the same list that a retrieve method fills.
 */
public class PublicGalleryActivity extends BaseActivity {
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    /**
     * One ad placeholder is inserted after every ten paintings.
     */
    private static final int NativeAdsFrequency = 10;

    /**
     * In normal mode these lists are created once and reused by later initializeViews calls, so
     * their adapters and loaded items survive onNewIntent.
     */
    private ListView listViewNew, listViewTop, listViewTopMonth, listViewMy;

    /**
     * These are rebuilt on every initializeViews call in author mode, so each author's data starts
     * from an empty adapter.
     */
    private ListView listViewAuthor, listViewAuthorLiked;

    //if true, gallery is showing author's paintings, otherwise normal public gallery
    private boolean isAuthorMode = false;
    //key to show author's paintings
    private String authorUID;

    /**
     * The index in this list is the tab position, and every reader casts each entry to ListView.
     */
    private final ArrayList<View> pages = new ArrayList<View>();

    /**
     * Set when an item is tapped and cleared once its visible row has been redrawn after returning
     * from the preview.
     */
    private FirebasePaintingData itemToReload;

    /**
     * Appends a batch to the list's adapter. It does nothing if setUpPages has not attached an
     * adapter yet.
     */
    private void addDataToPages(ListView listView, ArrayList<FirebasePaintingData> data) {
        if (listView.getAdapter() != null) {
            ((PublicGalleryListAdapter) listView.getAdapter()).addItems(data);
        }
    }

    /**
     * Single-item form of the method above, with the same no-op when no adapter is attached.
     */
    private void addDataToPages(ListView listView, FirebasePaintingData data) {
        if (listView.getAdapter() != null) {
            ((PublicGalleryListAdapter) listView.getAdapter()).addItem(data);
        }
    }

    /**
     * Inserts one placeholder with data key "NativeAd" after each full block of ten items, and
     * only when isPremium is false and the list holds more than ten items. Example: 25 items gives
     * adsCount (25 - 5) / 10 = 2, so placeholders go to index 10 and then to index 21. The second
     * index already counts the first placeholder, so each ad follows exactly ten paintings. With
     * exactly 10 items nothing is added.
     */
    private void addNativesToPaintigsDataList(ArrayList<FirebasePaintingData> data) {
        if (!isPremium && data != null) {
            if (data.size() > NativeAdsFrequency) {
                int dataSize = data.size();
                Log.d("native", "list size: " + dataSize);
                // This is integer division that drops the remainder: 25 gives 2 and 19 gives 1.
                int adsCount = (dataSize - dataSize % NativeAdsFrequency) / NativeAdsFrequency;
                Log.d("native", "ads count: " + adsCount);
                for (int i = 1; i <= adsCount; i++) {
                    FirebasePaintingData nativeAdsPlaceholder = new FirebasePaintingData();
                    nativeAdsPlaceholder.setDataKey("NativeAd");
                    // (11 * i) - 1 counts the placeholders already inserted, so for i = 1 the
                    // index is 10 and for i = 2 it is 21.
                    data.add(((NativeAdsFrequency + 1) * i) - 1, nativeAdsPlaceholder);
                }
                Log.d("native", "list with natives size: " + data.size());
            }
        }
    }

    //check if local data for project exist on device
    //dataUrls: key = download url, value = local file name
    private boolean checkIfLocalDataExist(Map<String, String> dataUrls) {
        // An empty map, or one whose values are all null, returns true, so nothing is downloaded.
        boolean localDataExist = true;
        for (Map.Entry<String, String> entry : dataUrls.entrySet()) {
            if(entry.getValue()!=null) {
                // The file is resolved as external storage root + temp directory + file name, the
                // same path that DownloadFile writes to.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PublicGallery.getInstance().getLocalTempDirectory() + "/" + entry.getValue());
                if (!file.exists()) {
                    localDataExist = false;
                    break;
                }
            }
        }
        return localDataExist;
    }

    //download template and json files unless they already exist locally
    private void downloadContent(FirebasePaintingData paintingData) {
        Log.d("Coloring", paintingData.toString());
        // Remembered so that onResume can refresh this item's row after the preview closes.
        itemToReload = paintingData;
        HashMap<String, String> dataToDownload = new HashMap<>();
        PublicGalleryData publicGalleryData = new PublicGalleryData();
        String author = paintingData.getProjectAuthor();
        publicGalleryData.setAuthorName(author);
        String name = paintingData.getProjectName();
        publicGalleryData.setProjectName(name);
        // This is the fallback template path, kept when there is no template URL and replaced
        // below when there is one.
        publicGalleryData.setTemplateFilePath(paintingData.getLocalTemplatePath());
        publicGalleryData.setFirebasePaintingData(paintingData);
        if (paintingData.getTemplateUrl() != null) {
            // The file name is the text after the last "/", so ".../x/a.png" becomes "a.png". A
            // URL with no "/" gives index -1, and the whole string is used.
            int index = paintingData.getTemplateUrl().lastIndexOf("/");
            String temp = paintingData.getTemplateUrl().substring(index + 1);
            Log.d("Coloring", "template file: " + temp);
            dataToDownload.put(paintingData.getTemplateUrl(), temp);
            // The stored path is relative to the external storage root: temp directory + "/" +
            // file name.
            publicGalleryData.setTemplateFilePath(PublicGallery.getInstance().getLocalTempDirectory() + "/" + temp);
        }
        if (paintingData.getProjectJsonUrl() != null) {
            int index = paintingData.getProjectJsonUrl().lastIndexOf("/");
            String temp = paintingData.getProjectJsonUrl().substring(index + 1);
            Log.d("Coloring", "json file: " + temp);
            dataToDownload.put(paintingData.getProjectJsonUrl(), temp);
            publicGalleryData.setJsonFilePath(PublicGallery.getInstance().getLocalTempDirectory() + "/" + temp);
        }
        // If both URLs are null the map is empty and the preview opens at once.
        if (checkIfLocalDataExist(dataToDownload)) {
            launchProjectPreview(publicGalleryData);
        } else {
            new DownloadFile(dataToDownload, publicGalleryData).execute();
        }
    }

    /**
     * The banner container stays in its layout visibility until an ad loads; a failure only logs
     * and reports the error code.
     */
    private void initBanner() {
        RelativeLayout adsContainer = findViewById(R.id.bannerContainerPublicGallery);
        adsManager.loadAdmobBanner(this, adsContainer, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                Log.d("AdsManager", "Admob banner failed to load: " + loadAdError.getCode());
                Analytics.logBannerErrorCode(loadAdError.getCode());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsContainer.setVisibility(View.VISIBLE);
                Analytics.logBannerLoaded();
            }
        });
    }

    private void initTabs(final ArrayList<View> pagesView) {
        // The pager adapter and the tab models must follow the same order as pagesView, because
        // tab position i selects page i.
        viewPager.setAdapter(new MagicPagerAdapter(this, pagesView));

        // Only entries 0 and 3 are used, so the array needs at least four colors.
        String[] colors = getResources().getStringArray(R.array.default_preview);

        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        if (isAuthorMode) {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_osoba),
                            Color.parseColor(colors[0]))
                            .title("Author's")
                            .badgeTitle("0")
                            .build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_serce),
                            Color.parseColor(colors[3]))
                            .title("Author's liked")
                            .badgeTitle(null)
                            .build()
            );
        } else {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_new),
                            Color.parseColor(colors[0]))
                            .title("New")
                            .badgeTitle("0")
                            .build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_puchar),
                            Color.parseColor(colors[3]))
                            .title("Top")
                            .badgeTitle(null)
                            .build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_medal),
                            Color.parseColor(colors[0]))
                            .title("Month best")
                            .badgeTitle("0")
                            .build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(
                            getResources().getDrawable(R.drawable.ikona_osoba),
                            Color.parseColor(colors[3]))
                            .title("My")
                            .badgeTitle("0")
                            .build()
            );
        }

        navigationTabBar.setModels(models);

        // Binds the tabs to the pager and starts on tab 0, the page that initializeViews loads
        // first.
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page is loaded only when it has no adapter or no items. Pages that already
                // hold data are not fetched again on later selections.
                if(((ListView) pagesView.get(position)).getAdapter()==null || ((ListView) pagesView.get(position)).getAdapter().getCount()==0){
                    refreshCurrentPage(position);
                    Log.d("Coloring","page refreshed: "+position);
                }
                Log.d("Coloring","page selected: "+position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The second tab's badge is shown at once, before the staggered reveal below.
        navigationTabBar.getModels().get(1).showBadge();
        // After 500 ms, showBadge() is called on each model in turn, 100 ms apart: at 0, 100, 200 and 300
        // ms for the four normal tabs.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);
    }

    private void initializeViews() {
        Log.d("Coloring", "on initializing views");

        // Cleared so that switching modes through onNewIntent does not leave pages from the
        // previous mode.
        pages.clear();
        if (isAuthorMode) {
            listViewAuthor = new ListView(this);
            listViewAuthorLiked = new ListView(this);
            // Positions 0 and 1 match the two author tab models and the cases in
            // refreshCurrentPage.
            pages.add(0, listViewAuthor);
            pages.add(1, listViewAuthorLiked);
        } else {
            if (listViewNew == null) {
                listViewNew = new ListView(this);
            }
            if (listViewTop == null) {
                listViewTop = new ListView(this);
            }
            if (listViewTopMonth == null) {
                listViewTopMonth = new ListView(this);
            }
            if (listViewMy == null) {
                listViewMy = new ListView(this);
            }
            // The order here (new, top, month best, my) must match the tab models and
            // refreshCurrentPage.
            pages.add(0, listViewNew);
            pages.add(1, listViewTop);
            pages.add(2, listViewTopMonth);
            pages.add(3, listViewMy);
        }

        // setUpPages must run before the retrieve calls below, because the normal-mode retrieve
        // methods call getAdapter().getCount() and need an adapter to be attached.
        setUpPages(pages);
        initTabs(pages);

        if (isAuthorMode) {
            retrieveAuthorsPaintingData();
        } else {
            retrieveNewPaintingsData();
        }


    }

    //show project inside the preview activity
    private void launchProjectPreview(PublicGalleryData data) {
        // The library is told about the view before the preview activity starts.
        PublicGallery.getInstance().launchViewAction(data.getFirebasePaintingData(), this);
        Gson gson = new Gson();

        // The whole PublicGalleryData is passed as JSON under the "PublicData" extra.
        String temp = gson.toJson(data);
        Intent intent = new Intent(this, PublicGalleryPreviewActivity.class);
        intent.putExtra("PublicData", temp);
        startActivity(intent);
    }

    /**
     * Maps a tab position to its loader by mode. Positions 2 and 3 exist only in normal mode. The
     * normal-mode loaders skip the request if their list is already filled, but the author loaders
     * always fetch again.
     */
    private void refreshCurrentPage(int currentPagePosition){

        if(currentPagePosition == 0){
            if(isAuthorMode){
                retrieveAuthorsPaintingData();
                Log.d("Author","from refreshcurrentpage");
            }else {
                retrieveNewPaintingsData();
            }
        }else if(currentPagePosition == 1){
            if(isAuthorMode){
                retrieveAuthorsLikedData();
            }else {
                retrieveTopPaintingsData();
            }
        }else if(currentPagePosition == 2){
            retrieveBestMonthPaintingData();
        }else if(currentPagePosition == 3){
            retrieveUserPaintingsData();
        }
    }

    //update item data in list view after returning from preview
    private void reloadCurrentVisibleItemData() {
        if(pages!=null && itemToReload !=null) {
            PublicGallery.getInstance().updateItemData(itemToReload, new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {
                    if (data != null) {
                        // replaceItem's returned position is only logged. The adapter of the page
                        // currently shown is assumed to hold the item.
                        int pos = ((PublicGalleryListAdapter) ((ListView) pages.get(viewPager.getCurrentItem())).getAdapter()).replaceItem(data);
                        ListView listView = ((ListView) pages.get(viewPager.getCurrentItem()));

                        int firstListItemPosition = listView.getFirstVisiblePosition();
                        int lastListItemPosition = listView.getLastVisiblePosition();

                        for (int i = firstListItemPosition; i <= lastListItemPosition; i++) {
                            // Rows are matched by reference to the returned object. itemToReload
                            // stays set when the item is not on screen, so a later resume tries
                            // again.
                            if (data == listView.getItemAtPosition(i)) {
                                View view = listView.getChildAt(i - firstListItemPosition);
                                // Passing the existing child as the convert view rebinds that
                                // single row in place instead of refreshing the whole list.
                                listView.getAdapter().getView(i, view, listView);
                                itemToReload = null;
                                Log.d("Coloring", "item view reloaded: " + pos);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {

                }

                @Override
                public void onUserDataChanged(FirebaseUserData userData) {

                }
            });
        }
    }

    /**
     * The swap runs through runOnUiThread whatever thread the callback arrives on. A list without
     * an adapter is left untouched, but callers still dismiss the dialog.
     */
    private void replaceDataToPages(final ListView listView, final ArrayList<FirebasePaintingData> data) {
        if (listView.getAdapter() != null) {
            final PublicGalleryListAdapter adapter = (PublicGalleryListAdapter) listView.getAdapter();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.replaceItems(data);
                }
            });
        }
    }

    /**
     * No empty check is made, so every selection of this tab fetches the liked paintings again.
     */
    private void retrieveAuthorsLikedData() {
        progressDialog.show();
        PublicGallery.getInstance().initAuthorLikedPaintings(authorUID, new PublicGalleryCallback() {
            @Override
            public void onPaintingsDataChanged(FirebasePaintingData data) {

            }

            @Override
            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                replaceDataToPages(listViewAuthorLiked, data);
                progressDialog.dismiss();
            }

            @Override
            public void onUserDataChanged(FirebaseUserData userData) {

            }
        });
    }

    /**
     * Fetches the author's paintings every time, unlike the normal-mode loaders. This is needed
     * because initializeViews rebuilds the author lists empty.
     */
    private void retrieveAuthorsPaintingData() {
        progressDialog.show();
        PublicGallery.getInstance().initAuthorPaintingsData(authorUID, new PublicGalleryCallback() {
            @Override
            public void onPaintingsDataChanged(FirebasePaintingData data) {

            }

            @Override
            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                replaceDataToPages(listViewAuthor, data);
                progressDialog.dismiss();
            }

            @Override
            public void onUserDataChanged(FirebaseUserData userData) {

            }
        });
    }

    private void retrieveBestMonthPaintingData() {
        // Skips the request, and keeps the dialog hidden, when the list already has items; a fetch
        // happens only when the list is empty.
        if (listViewTopMonth.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initBestMonthPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewTopMonth, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onUserDataChanged(FirebaseUserData userData) {

                }
            });
        }
    }

    private void retrieveNewPaintingsData() {
        // During onCreate the dialog is already showing, and it is dismissed here once the first
        // data arrives. In normal mode a reused, already filled list triggers no request.
        if (listViewNew.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initNewPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewNew, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onUserDataChanged(FirebaseUserData userData) {

                }
            });
        }
    }

    private void retrieveTopPaintingsData() {
        // Same rule as the other normal-mode loaders: fetch only when the adapter is empty.
        if (listViewTop.getAdapter().getCount() == 0) {
            progressDialog.show();
            Log.d("ASK", "start top paintings");
            PublicGallery.getInstance().initTopPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewTop, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onUserDataChanged(FirebaseUserData userData) {

                }
            });
        }
    }

    private void retrieveUserPaintingsData() {
        // Loads the current user's paintings; the list needs an attached adapter before this runs.
        if (listViewMy.getAdapter().getCount() == 0) {
            progressDialog.show();
            PublicGallery.getInstance().initUserPaintingsData(new PublicGalleryCallback() {
                @Override
                public void onPaintingsDataChanged(FirebasePaintingData data) {

                }

                @Override
                public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data) {
                    replaceDataToPages(listViewMy, data);
                    progressDialog.dismiss();
                }

                @Override
                public void onUserDataChanged(FirebaseUserData userData) {

                }
            });
        }
    }

    /**
     * Only lists without an adapter are configured, so lists reused from an earlier call keep
     * their adapter, items and click listener.
     */
    private void setUpPages(final ArrayList<View> pagesView) {
        // A single params object is shared by every page.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        for (View pageView : pagesView) {

            final ListView listView = (ListView) pageView;
            if(listView.getAdapter()==null) {

                listView.setLayoutParams(params);
                listView.setClipToPadding(false);
                // With clipToPadding off, items scroll through the 30 dp top and 100 dp bottom
                // padding instead of being cut off at it.
                listView.setPadding(0, PublicGalleryTools.dpToPx(30), 0, PublicGalleryTools.dpToPx(100));

                listView.setDivider(null);
                // With the divider drawable removed, the height alone leaves a 30 dp empty gap
                // between rows.
                listView.setDividerHeight(PublicGalleryTools.dpToPx(30));

                final PublicGalleryListAdapter adapter = new PublicGalleryListAdapter(this);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Taps on ad placeholders are ignored; only real paintings start the
                        // download-or-preview flow.
                        if (!"NativeAd".equals(adapter.getItem(position).getDataKey())) {
                            FirebasePaintingData itemData = adapter.getItem(position);
                            downloadContent(itemData);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The action runs through the interstitial listener. In author mode, going back starts
        // this activity again with no extras, which puts it into normal mode; otherwise the
        // activity finishes.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                if (isAuthorMode) {
                    Intent intent = new Intent(PublicGalleryActivity.this, PublicGalleryActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_gallery);

        viewPager = findViewById(R.id.vp_horizontal_ntb);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        // Shown before any view exists and dismissed by the first retrieve callback.
        progressDialog.show();

        if (getIntent().getExtras() != null) {
            authorUID = getIntent().getExtras().getString("AuthorUID", null);
            Log.d("Coloring", "current author: " + authorUID);
        }

        // The mode must be settled before initializeViews, which picks the tabs and lists from it.
        isAuthorMode = authorUID != null;

        initializeViews();
    }

    @Override
    public void onDestroy() {
        // The gallery library is notified before the activity is torn down.
        PublicGallery.getInstance().onPublicGalleryExit();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Coloring", "on new intent");
        if (intent.getExtras() != null) {
            // Extras without an "AuthorUID" key give null here, which also selects normal mode.
            authorUID = intent.getExtras().getString("AuthorUID", null);
            Log.d("Coloring", "current author: " + authorUID);
            isAuthorMode = (authorUID != null);
        } else {
            isAuthorMode = false;
            authorUID =null;
        }

        initializeViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Coloring", "on resume");
        // The library's resume hook runs before the tapped item is refreshed.
        PublicGallery.getInstance().onResume(this,true);
        reloadCurrentVisibleItemData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Downloads each URL in the map to its file name under the temp directory while showing one
     * progress dialog, then opens the preview, or shows a toast if the task was cancelled.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        /**
         * The key is the download URL and the value is the local file name.
         */
        private HashMap<String, String> dataToDownload;
        private PublicGalleryData publicGalleryData;
        private ProgressDialog progressDialogDownloader;

        public DownloadFile(HashMap<String, String> dataToDownload, PublicGalleryData data) {
            this.dataToDownload = dataToDownload;
            this.publicGalleryData = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogDownloader = new ProgressDialog(PublicGalleryActivity.this);
            progressDialogDownloader.setMessage("Downloading..");
            progressDialogDownloader.setIndeterminate(false);
            progressDialogDownloader.setMax(100);
            // A horizontal bar from 0 to 100 that shows the percentage of the file currently
            // downloading.
            progressDialogDownloader.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialogDownloader.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // Each entry is downloaded on its own. A failure is logged, wrapped in EventException
            // and handed on, its partial file is deleted and the task marked cancelled, and the
            // loop moves to the next entry. The preview opens in onPostExecute only when every
            // entry succeeded.
            for (Map.Entry<String, String> entry : dataToDownload.entrySet()) {
                try {
                    URL url = new URL(entry.getKey());
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // The length comes from this connection, whose body is read below.
                    int fileLength = connection.getContentLength();

                    // try-with-resources closes both streams even when reading or writing throws,
                    // before the outer catch runs.
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + PublicGallery.getInstance().getLocalTempDirectory() + "/" + entry.getValue())) {
                        byte data[] = new byte[1024];
                        long downloadedLength = 0;
                        int count;
                        // Reads in 1 KB chunks until end of stream.
                        while ((count = input.read(data)) != -1) {
                            downloadedLength += count;
                            // The product is computed as a long so it cannot overflow. Example:
                            // with fileLength 2048, the first 1024 bytes give 50. An unknown
                            // length (-1) publishes nothing, and each new file starts its
                            // percentage again from its own first bytes.
                            if (fileLength > 0) publishProgress((int) ((downloadedLength * 100) / fileLength));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }

                } catch (Exception e) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventException(e));
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    // A partial file would later count as downloaded.
                    new File(Environment.getExternalStorageDirectory().getPath() + "/" + PublicGallery.getInstance().getLocalTempDirectory() + "/" + entry.getValue()).delete();
                    // Passing false does not interrupt the thread, so the loop keeps going; the
                    // cancelled flag makes onCancelled run instead of onPostExecute.
                    cancel(false);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only the first value is published at a time, so only progress[0] is read.
            progressDialogDownloader.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialogDownloader.dismiss();
            // Runs only when the task was not cancelled, so every file in the map was written.
            launchProjectPreview(publicGalleryData);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The preview is not opened; the user gets only the toast.
            progressDialogDownloader.dismiss();
            Toast.makeText(PublicGalleryActivity.this, "Error downloading file", Toast.LENGTH_SHORT).show();
        }
    }

}
