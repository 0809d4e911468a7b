/*
 * Shows a list of promoted apps that is read once when the screen is created. An anonymous adapter
 * and the click handler both index that same list by row position, so a row's title, icon and link
 * always come from the same ad.
 */
package com.jalbeza.app.coloring.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbeza.app.coloring.databinding.ActivityAdsViewBinding;
import com.jalbeza.app.coloring.databinding.ItemAdBinding;
import com.jalbeza.crosspromo.dto.LinkedAd;
import com.squareup.picasso.Picasso;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.ClickAdsRx;
import com.tellato.android.crosspromo.DownloadAdsRx;

import java.util.List;

/**
 * Lists the promoted apps (the offerwall and recommended apps buttons open it); a tap opens the
 * app's link, the exit button closes the screen.
 */
public class AdsViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAdsViewBinding binding = ActivityAdsViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read once and final, so the adapter and the click lambda both capture it, and its size
        // fixes the row count.
        final List<LinkedAd> ads = new DownloadAdsRx(this, AdLocations.launcher).loadLocalAds();
        binding.listViewFreeAppsActivity.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public LinkedAd getItem(int position) {
                return ads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and ignores convertView, so a recycled row never
                // carries an old title or icon.
                ItemAdBinding row = ItemAdBinding.inflate(getLayoutInflater(), parent, false);
                row.textViewAdTitle.setText(ads.get(position).getTitle());
                // Picasso fetches the icon asynchronously and sets it on this row's image view
                // when it arrives.
                Picasso.get().load(ads.get(position).getImgResource()).into(row.imageAdIcon);
                return row.getRoot();
            }
        });
        binding.listViewFreeAppsActivity.setOnItemClickListener((parent, view, position, id) -> {
            // The ad is handed to ClickAdsRx first, then its link opens in whichever app handles
            // the URL.
            new ClickAdsRx(this, ads.get(position));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getLink())));
        });
        binding.buttonExit.setOnClickListener(v -> finish());
    }
}
