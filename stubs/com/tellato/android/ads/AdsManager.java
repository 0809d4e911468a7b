// Stand-in for the tellato ads library's AdsManager: there are no ads here. An interstitial runs
// the caller's action at once, a rewarded ad grants its reward at once (as a watched ad would),
// and a banner never loads, so its container stays hidden. The premium flag is kept in the
// library's own preferences.
package com.tellato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdsManager {
    private static final String PREFS = "tellato-ads";
    private static final String KEY_PREMIUM = "premium";
    private final SharedPreferences preferences;

    public AdsManager(Activity activity, boolean testMode) {
        preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void loadAdmobBanner(Activity activity, RelativeLayout container, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "no ads here")));
    }

    public void showInterstitial(Activity activity, ActionAdListener listener) {
        listener.startAction();
    }

    public void showAdReward(Activity activity, ActionAdRewardListener listener) {
        listener.startActionSuccess("reward", 1);
    }

    public void savePremium(Context context, boolean premium) {
        preferences.edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public boolean isPremium() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }
}
