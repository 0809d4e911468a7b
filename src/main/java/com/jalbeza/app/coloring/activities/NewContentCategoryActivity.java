/*
 * Shows a grid of six fixed categories titled "0" to "5" and, when started with the
 * "remote_message_data" flag set, moves the category named by the "category" extra into the first
 * cell. onCreate and onNewIntent both load the flag and category into fields before calling
 * initializeViews, which builds the list and adapter from them, so that order must hold. Tapping a
 * cell fades it in, clears the stored latest-content marker when its position matches, and opens
 * NewContentActivity with the tapped title plus the same flag and category. Pressing back shows an
 * interstitial and finishes only from its callback.
 */
package com.jalbeza.app.coloring.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tellato.android.ads.ActionAdListener;
import com.jalbeza.app.coloring.Category;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.views.CategoryAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class NewContentCategoryActivity extends BaseActivity implements Const {

    private GridView categoryGridView;
    private List<Category> categoryList;
    /**
     * Taken from the launching intent; when true, getProductList reorders the list and the adapter
     * is told content is new.
     */
    boolean newContent = false;
    /**
     * Title of the pushed category, matched against the category titles; stays null when the
     * intent has no extras.
     */
    String categoryName = null;

    /**
     * The banner container is made visible only in onAdLoaded; a failed load only logs and reports
     * its error code.
     */
    private void initBanner() {
        final RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);

        AdListener bannerListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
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
        };
        adsManager.loadAdmobBanner(this, bannerContainer, bannerListener);
    }
    /**
     * Needs newContent and categoryName set first, since getProductList and the adapter read them;
     * each call replaces categoryList and the adapter.
     */
    private void initializeViews() {

        categoryList = getProductList();
        CategoryAdapter adapter = new CategoryAdapter(this,categoryList,categoryName,newContent);
        categoryGridView.setAdapter(adapter);

        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Animation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
                alphaAnimation.setDuration(1000);
                v.startAnimation(alphaAnimation);

                // Clear the "latest content" marker once its category has been opened
                String latestContentCatPos = Preferences.getString(getApplicationContext(), "prefs_latest_content_category", null);
                if(latestContentCatPos != null){
                    // The stored marker must be an integer string, or parseInt throws
                    // NumberFormatException.
                    int latestConentCatInt = Integer.parseInt(latestContentCatPos);
                    if(position == latestConentCatInt){
                        Preferences.putString(getApplicationContext(), "prefs_latest_content_category", null);
                    }
                }

                final Intent i = new Intent(NewContentCategoryActivity.this, NewContentActivity.class);

                // The title comes from the list after any reordering: with categoryName "3",
                // position 0 sends "3".
                i.putExtra("categoryName", categoryList.get(position).getTitle());

                i.putExtra("remote_message_data", newContent);
                i.putExtra("category", categoryName);

                startActivity(i);
            }
        });
    }
    /**
     * Example with categoryName "3": i=3 matches, remove(3) gives [0,1,2,4,5], remove(0) gives
     * [1,2,4,5], add(0) gives [3,1,2,4,5], add(3) gives [3,1,2,0,4,5], so items 0 and 3 swap.
     * Removing index i before index 0 keeps i pointing at the right item. With no match, the order
     * is unchanged.
     */
    public List<Category> getProductList() {

        categoryList = new ArrayList<>();
        categoryList.add(new Category(R.drawable.cat_abstract, "0"));
        categoryList.add(new Category(R.drawable.cat_animals, "1"));
        categoryList.add(new Category(R.drawable.cat_florals, "2"));
        categoryList.add(new Category(R.drawable.cat_hearts, "3"));
        categoryList.add(new Category(R.drawable.cat_mandala, "4"));
        categoryList.add(new Category(R.drawable.cat_others, "5"));

        // Move the category with new content to the first position (a first one stays there)
        if(newContent) {
            for (int i = 1; i < categoryList.size(); i++) {
                if (categoryList.get(i).getTitle().equals(categoryName)) {
                    Category tmpNewPosCategory = categoryList.get(i);
                    Category tmpCurrentPosCategory = categoryList.get(0);
                    categoryList.remove(i);
                    categoryList.remove(0);
                    categoryList.add(0, tmpNewPosCategory);
                    categoryList.add(i, tmpCurrentPosCategory);
                    break;
                }
            }
        }
        return categoryList;
    }

    @Override
    public void onBackPressed() {

        // finish runs only inside startAction, so the activity closes when the ad listener calls
        // back, not on the key press itself.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                NewContentCategoryActivity.this.finish();
            }
        });
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_content_category);

        Bundle bundle = getIntent().getExtras();
        // With no extras, newContent stays false and categoryName stays null, so the grid keeps
        // its default order.
        if (bundle != null && !bundle.isEmpty()) {

            newContent = bundle.getBoolean("remote_message_data");
            categoryName = bundle.getString("category");
        }

        categoryGridView = this.findViewById(R.id.mygridview);
        Analytics.logContentSelectEvent(this, "Content_Category_Screen");
        initializeViews();

        initBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's flag and pushed category, as onCreate reads them
        setIntent(intent);
        newContent = intent.getBooleanExtra("remote_message_data", false);
        categoryName = intent.getStringExtra("category");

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

        // Setting the same adapter again makes the grid rebuild its cells on resume.
        if(categoryGridView.getAdapter() != null) {
            categoryGridView.setAdapter(categoryGridView.getAdapter());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
