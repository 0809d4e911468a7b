/*
 * Base activity that sets up ads, billing and a Facebook callback manager in onCreate and keeps
 * the isPremium flag in step with stored preferences and with purchases. setupInAppPaymentNew
 * creates a BillingManager with this activity as its listener. When setup finishes, subscription
 * and one-time product details are fetched and cached in the manager's map, and subscription
 * prices are written to preferences. Purchase updates and inventory results set the no-ads and
 * subscription flags and acknowledge purchases, then recompute isPremium from the Tools checks and
 * pass it to adsManager. fetchRemoteConfig refreshes Current_SKU from Firebase Remote Config.
 */
package com.jalbeza.app.coloring.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.tellato.android.ads.AdsManager;
import com.tellato.android.event_grabber.EventGrabber;
import com.tellato.gallery_library.PublicGallery;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.iab.BillingManager;
import com.jalbeza.app.coloring.listeners.OnRemoteConfigFetch;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;

import com.android.billingclient.api.ProductDetailsResponseListener;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements Const, BillingManager.BillingUpdatesListener {
    protected FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * A zero cache expiration makes each fetch ask the backend instead of reusing cached values.
     */
    protected static final long CacheExpire = 0;

    /**
     * Remote Config key whose string value replaces Current_SKU after each fetch.
     */
    protected static final String RC_INAPP_KEY = "coloring_inapp_key";
    /**
     * Loaded from preferences in onCreate and onResume, then overwritten by the billing callbacks.
     */
    protected boolean isPremium;
    public CallbackManager callbackManager;

    protected BillingManager billingManager;
    protected AdsManager adsManager;
    /**
     * Product id used until a remote config fetch replaces it.
     */
    protected String Current_SKU = "no_ads_10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // adsManager is created before billing setup, because the purchase callbacks call
        // adsManager.savePremium.
        adsManager = new AdsManager(this, false);
        isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);

        callbackManager = CallbackManager.Factory.create();

        setupInAppPaymentNew();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ads and billing are released before the activity itself is torn down.
        adsManager.onDestroy(this);
        billingManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag is read again so that a change written while the activity was paused
        // takes effect.
        isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);
        adsManager.onResume(this);
        PublicGallery.getInstance().onResume(this, false);

    }

    /**
     * A null layout does nothing; otherwise the banner load is posted to the UI thread and the
     * layout is shown only once an ad loads, while failures are logged with their error code.
     */
    protected void enableAdmob(final RelativeLayout layout) {
        if (layout != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adsManager.loadAdmobBanner(BaseActivity.this, layout, new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d("AdsManager", "Admob banner failed to load: " + loadAdError.getCode());
                            Analytics.logBannerErrorCode(loadAdError.getCode());
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Analytics.logBannerLoaded();
                            layout.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
        }
    }

    public void showToastYouHaveThis() {
        Toast.makeText(this, "You already have this!", Toast.LENGTH_SHORT).show();
    }

    protected void fetchRemoteConfig(OnRemoteConfigFetch listener) {
        // Premium users skip the fetch entirely, so the listener is not called for them.
        if (!isPremium) {
            long cacheExpiration = CacheExpire;

            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Values are activated only on success, yet Current_SKU is read in
                            // either case, so a failed fetch leaves it at the last activated or
                            // default value.
                            if (task.isSuccessful()) {
                                mFirebaseRemoteConfig.activate();
                            }
                            Current_SKU = mFirebaseRemoteConfig.getString(RC_INAPP_KEY);
                            // The listener runs after Current_SKU is updated.
                            if (listener != null)
                                listener.remoteConfigFetched();
                        }
                    });
        }
    }

    private void setupInAppPaymentNew() {
        billingManager = new BillingManager(this, "YOUR_BASE64_PUBLIC_KEY", this);
        // Passing this as listener routes setup, purchase and consume events to the callbacks
        // below.
        billingManager.setupConsumeListener();
    }

    /**
     * Runs two independent asynchronous queries, one for subscriptions and one for one-time
     * products, and both cache their results in the manager's map by product id.
     */
    @Override
    public void onBillingClientSetupFinished() {
        Log.d("Billing", "Billing setup finish");
        //this will query and initialize Sub data
        billingManager.querySkuDetailsAsync("subs", Arrays.asList(com.jalbeza.app.coloring.helpers.Const.IAB_Subs),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @Nullable List<ProductDetails> skuDetailsList) {
                        Log.d("Billing", "Response code (subs): " + billingResult.getResponseCode());
                        if (skuDetailsList != null) {
                            for (ProductDetails skuDetails : skuDetailsList) {
                                // Prices come from the first pricing phase of the last offer: with
                                // three offers, offer index 2 and phase 0 are used.
                                Log.d("Billing", "skuDetails(subs): sku: " + skuDetails.getProductId() +
                                        "; price: " + skuDetails.getSubscriptionOfferDetails().get(skuDetails.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() +
                                        "; period: " + skuDetails.getSubscriptionOfferDetails().get(skuDetails.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
                                // A later result for the same product id overwrites the earlier
                                // entry.
                                billingManager.getSkuDetailsMap().put(skuDetails.getProductId(), skuDetails);
                                // Only these three ids get a stored price; other subscription ids
                                // are only cached.
                                switch (skuDetails.getProductId()) {
                                    case "sub_month": {
                                        Preferences.putString(BaseActivity.this,
                                                "sub-month-price", skuDetails.getSubscriptionOfferDetails().get(skuDetails.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                        break;
                                    }
                                    case "sub_year": {
                                        Preferences.putString(BaseActivity.this,
                                                "sub-year-price", skuDetails.getSubscriptionOfferDetails().get(skuDetails.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                        break;
                                    }
                                    case "lifetime": {
                                        Preferences.putString(BaseActivity.this,
                                                "sub-lifetime-price", skuDetails.getSubscriptionOfferDetails().get(skuDetails.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });

        //this will query and initialize inapp data map
        billingManager.querySkuDetailsAsync("inapp",
                Arrays.asList(com.jalbeza.app.coloring.helpers.Const.Premium_Keys),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @Nullable List<ProductDetails> skuDetailsList) {
                        Log.d("Billing", "Response code: " + billingResult.getResponseCode());
                        if (skuDetailsList != null) {
                            for (ProductDetails skuDetails : skuDetailsList) {
                                Log.d("Billing", "skuDetails: sku: " + skuDetails.getProductId() +
                                        "price: " + skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                billingManager.getSkuDetailsMap().put(skuDetails.getProductId(), skuDetails);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Coloring", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Forwards the result so Facebook login and share flows can finish.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void consumeAllPurchases() {
        billingManager.consumeAllPurchases();
    }

    public void consumeAllPurchasesDebug() {
        billingManager.consumeAllPurchasesDebug();
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("Billing", "onConsumeFinished. Purchase: " + purchase.toString() + "; result: " + result.getResponseCode());
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, int billingResult) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                Log.d("Billing", "onPurchasesUpdated: " + purchase.getProducts().get(0));
                switch (purchase.getProducts().get(0)) {
                    case "sub_month":
                        // The analytics check runs before the flag is set, so the events are
                        // logged only when no subscription was active yet.
                        if (!Tools.isSubscriptionActive(this)) {
                            Analytics.logIABSubPurchase(this, "sub_month");
                            Analytics.logFunnelPurchase(this, "sub_paid");
                        }
                        Preferences.putBoolean(this, "is-sub-active", true);
                        break;
                    case "sub_year":
                        if (!Tools.isSubscriptionActive(this)) {
                            Analytics.logIABSubPurchase(this, "sub_year");
                            Analytics.logFunnelPurchase(this, "sub_paid");
                        }
                        Preferences.putBoolean(this, "is-sub-active", true);
                        break;
                    case "no_ads_5":
                        adsManager.savePremium(this, true);
                        isPremium = true;
                        // Analytics, the stored flag, the premium user mark and the toast happen
                        // only the first time; later updates just re-save premium to adsManager.
                        if (Preferences.getBoolean(this, Preferences.Keys.Premium, false) == false) {
                            Analytics.logIABPurchase(this, "no_ads_5");
                            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                            EventGrabber.getInstance().setPremiumUser(true);
                            Toast.makeText(this, "no ads activated!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "no_ads_7":
                        adsManager.savePremium(this, true);
                        isPremium = true;
                        if (Preferences.getBoolean(this, Preferences.Keys.Premium, false) == false) {
                            Analytics.logIABPurchase(this, "no_ads_7");
                            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                            EventGrabber.getInstance().setPremiumUser(true);
                            Toast.makeText(this, "no ads activated!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "no_ads_10":
                        adsManager.savePremium(this, true);
                        isPremium = true;
                        if (Preferences.getBoolean(this, Preferences.Keys.Premium, false) == false) {
                            Analytics.logIABPurchase(this, "no_ads_10");
                            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                            EventGrabber.getInstance().setPremiumUser(true);
                            Toast.makeText(this, "no ads activated!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        // Any other product is consumed; a purchase that is not yet acknowledged
                        // is acknowledged and consumed together.
                        if (purchase.isAcknowledged()) {
                            billingManager.consumeAsync(purchase);
                        } else {
                            billingManager.acknowledgePurchaseAndConsume(purchase);
                        }
                        break;
                }
                // Every purchase not yet acknowledged is acknowledged here, whatever branch it
                // took.
                if (!purchase.isAcknowledged()) {
                    billingManager.acknowledgePurchase(purchase);
                }
            }

            // Recomputed from the stored state, which replaces any value the loop set.
            isPremium = Tools.isSubscriptionActive(this)
                    || Tools.isPremiumActive(this)
                    || Tools.isNoAdsActive(this);
            adsManager.savePremium(this, isPremium);
        }
    }

    @Override
    public void onQueryInventoryCompleted(int queryResult, List<Purchase> purchases) {
        Log.d("Billing", "onQueryInventoryCompleted. resultCode: " + queryResult);

        for (Purchase purchase : purchases) {
            Log.d("Billing", "purchase owned: " + purchase.getProducts().get(0));
            // Matching uses contains, so any product id that includes one of these names counts as
            // no-ads; unlike onPurchasesUpdated, no analytics event is logged and nothing is
            // consumed.
            if (purchase.getProducts().get(0).contains("no_ads_5") ||
                    purchase.getProducts().get(0).contains("no_ads_7") ||
                    purchase.getProducts().get(0).contains("no_ads_10")) {
                adsManager.savePremium(this, true);
                isPremium = true;
                if (Preferences.getBoolean(this, Preferences.Keys.Premium, false) == false) {
                    Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                    Toast.makeText(this, "no ads activated!", Toast.LENGTH_LONG).show();
                }
            } else if (purchase.getProducts().get(0).contains("sub_month")) {
                Preferences.putBoolean(this, "is-sub-active", true);
            } else if (purchase.getProducts().get(0).contains("sub_year")) {
                Preferences.putBoolean(this, "is-sub-active", true);
            }
            if (!purchase.isAcknowledged()) {
                billingManager.acknowledgePurchase(purchase);
            }
        }

        // Runs even for an empty list, so isPremium falls back to what the stored flags say.
        isPremium = Tools.isSubscriptionActive(this)
                || Tools.isPremiumActive(this)
                || Tools.isNoAdsActive(this);
        adsManager.savePremium(this, isPremium);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener on the neutral button means the button just closes the dialog.
        bld.setNeutralButton("OK", null);
        Log.d("Coloring", "Showing alert dialog: " + message);
        bld.create().show();
    }

    void complain(String message) {
        // Logs at error level, then shows the same message with an "Error: " prefix.
        Log.e("Coloring", "Setup Payment Error: " + message);
        alert("Error: " + message);
    }
}
