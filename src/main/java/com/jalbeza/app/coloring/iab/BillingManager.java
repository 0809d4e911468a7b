/*
 * Wraps the Play Billing client for one listener. The constructor connects and, on success,
 * queries owned purchases; purchase flows, acknowledgements and consumption then run
 * asynchronously and report back through BillingUpdatesListener. ownedPurchases is the shared
 * record: a query replaces it, a finished flow appends to it, a successful consume removes from
 * it, and the consume helpers read it. skuDetailsMap caches product details so each product is
 * looked up in the store once. setupConsumeListener must run before any consume call, because
 * consumeAsync passes its listener to the client.
 */
package com.jalbeza.app.coloring.iab;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Play Billing client: connects, reports owned purchases, starts purchase flows and
 * consumes or acknowledges purchases, passing each outcome to the BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(Purchase purchase, BillingResult result);

        void onPurchasesUpdated(List<Purchase> purchases, int billingResult);

        void onQueryInventoryCompleted(int queryResult, List<Purchase> purchases);
    }

    private static final String TAG = "Billing";
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * Cache keyed by product id only and filled by initiatePurchaseFlow; the product type is not
     * part of the key.
     */
    private final Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
    private final List<Purchase> ownedPurchases = new ArrayList<>();
    private ConsumeResponseListener consumeListener;

    public BillingManager(Activity activity, String base64PublicKey, BillingUpdatesListener listener) {
        this.listener = listener;
        // This object is the client's purchases listener, so every flow result arrives in
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful connection tells the listener and loads owned purchases; a
                // failure is just logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                    queryPurchases();
                } else {
                    Log.d(TAG, "Billing setup failed: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing service disconnected");
            }
        });
    }

    // A consumed purchase is reported to the listener with the store's answer.
    public void setupConsumeListener() {
        consumeListener = (billingResult, purchaseToken) -> {
            // Iterates a copy because matching purchases are removed from ownedPurchases inside
            // the loop. The listener hears about each match whether or not the consume succeeded.
            for (Purchase purchase : new ArrayList<>(ownedPurchases)) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) ownedPurchases.remove(purchase);
                    listener.onConsumeFinished(purchase, billingResult);
                }
            }
        };
    }

    /**
     * Returns the cache itself, not a copy, so a caller's changes affect later purchase flows.
     */
    public Map<String, ProductDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    /**
     * Builds one product entry per id, all of the given type, and asks the store in a single
     * request. The answer goes straight to the caller's listener without touching the cache.
     */
    public void querySkuDetailsAsync(String type, List<String> productIds, ProductDetailsResponseListener responseListener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), responseListener);
    }

    // Owned in-app products and subscriptions, reported together once both answers are in.
    public void queryPurchases() {
        // The subscriptions query starts only after the in-app answer, so both lists are in hand.
        // The reported code is the subscriptions query's, and the listener gets a copy of the new
        // list.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, (inappResult, inapp) ->
                billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, (subsResult, subs) -> {
                    ownedPurchases.clear();
                    ownedPurchases.addAll(inapp);
                    ownedPurchases.addAll(subs);
                    listener.onQueryInventoryCompleted(subsResult.getResponseCode(), new ArrayList<>(ownedPurchases));
                }));
    }

    /**
     * Starts the store's purchase flow for the product; a product the store does not list ends the
     * flow at once as unavailable, with no purchase.
     */
    public void initiatePurchaseFlow(Activity flowActivity, String productId, String type) {
        // Example: the first call for sub_month queries the store with type subs and caches the
        // result. A later call finds it here and launches at once, ignoring the type argument.
        ProductDetails details = skuDetailsMap.get(productId);
        if (details != null) {
            launchFlow(flowActivity, details);
            return;
        }
        querySkuDetailsAsync(type, Collections.singletonList(productId), (billingResult, list) -> {
            // Only the first returned details are used, since a single id was asked for.
            if (list != null && !list.isEmpty()) {
                skuDetailsMap.put(productId, list.get(0));
                launchFlow(flowActivity, list.get(0));
            } else {
                Log.d(TAG, "Product not available: " + productId);
                listener.onPurchasesUpdated(null, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            }
        });
    }

    private void launchFlow(Activity flowActivity, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Subscription products carry offer details and need an offer token, and the first offer
        // is used. In-app products have none, so no token is set.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        billingClient.launchBillingFlow(flowActivity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Successful purchases are appended to ownedPurchases so the consume helpers can see them.
        // Any other outcome, such as the user cancelling, reaches the listener with a null list
        // and the store's code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            ownedPurchases.addAll(purchases);
            listener.onPurchasesUpdated(purchases, billingResult.getResponseCode());
        } else {
            Log.d(TAG, "Purchase flow ended: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            listener.onPurchasesUpdated(null, billingResult.getResponseCode());
        }
    }

    public void consumeAsync(Purchase purchase) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), consumeListener);
    }

    public void acknowledgePurchase(Purchase purchase) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                billingResult -> Log.d(TAG, "Acknowledged: " + billingResult.getResponseCode()));
    }

    /**
     * Consumption starts after the acknowledgement answers, whatever its result.
     */
    public void acknowledgePurchaseAndConsume(Purchase purchase) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                billingResult -> consumeAsync(purchase));
    }

    // Consumes the owned one-time products other than the no-ads ones, which stay owned.
    public void consumeAllPurchases() {
        for (Purchase purchase : new ArrayList<>(ownedPurchases)) {
            // Only each purchase's first product id is checked, and purchases with no products are
            // skipped.
            if (!purchase.getProducts().isEmpty() && !purchase.getProducts().get(0).startsWith("no_ads")
                    && !purchase.getProducts().get(0).startsWith("sub_")) consumeAsync(purchase);
        }
    }

    // Test devices: consumes every owned one-time product, no-ads ones too.
    public void consumeAllPurchasesDebug() {
        for (Purchase purchase : new ArrayList<>(ownedPurchases)) {
            // Subscriptions are still skipped here.
            if (!purchase.getProducts().isEmpty() && !purchase.getProducts().get(0).startsWith("sub_")) consumeAsync(purchase);
        }
    }

    /**
     * Ends the connection opened in the constructor; the launcher calls this from onDestroy.
     */
    public void destroy() {
        billingClient.endConnection();
    }
}
