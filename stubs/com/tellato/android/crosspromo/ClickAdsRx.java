// Stand-in for the tellato cross-promo library's ClickAdsRx: reports a click on a cross-promo ad
// (to the log, as there is no ad service here).
package com.tellato.android.crosspromo;

import android.content.Context;
import android.util.Log;

import com.jalbeza.crosspromo.dto.LinkedAd;

public class ClickAdsRx {

    public ClickAdsRx(Context context, LinkedAd ad) {
        Log.d("CrossPromo", "ad clicked: " + ad.getLink());
    }
}
