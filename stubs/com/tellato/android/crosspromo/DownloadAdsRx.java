// Stand-in for the tellato cross-promo library's DownloadAdsRx: the cross-promo library is an ad
// service and this plain stand-in holds no ads, so its lists are empty.
package com.tellato.android.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceCategory;

import com.jalbeza.crosspromo.dto.LinkedAd;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdsRx {

    public DownloadAdsRx(Context context, AdLocations location) {
    }

    // Fills the preference category with one row (the given layout) per ad: none here.
    public DownloadAdsRx(PreferenceCategory category, Activity activity, AdLocations location, Object listener, int rowLayout) {
    }

    public List<LinkedAd> loadLocalAds() {
        return new ArrayList<>();
    }
}
