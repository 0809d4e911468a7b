// Stand-in for the tellato cross-promo library's DownloadAdsRx: the cross-promo library is an ad
// service and this plain stand-in holds no ads, so its lists are empty.
package com.tellato.android.crosspromo;

import android.content.Context;

import com.jalbeza.crosspromo.dto.LinkedAd;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdsRx {

    public DownloadAdsRx(Context context, AdLocations location) {
    }

    public List<LinkedAd> loadLocalAds() {
        return new ArrayList<>();
    }
}
