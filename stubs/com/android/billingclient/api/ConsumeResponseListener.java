// Stand-in for Play Billing's ConsumeResponseListener: told how a consume ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
