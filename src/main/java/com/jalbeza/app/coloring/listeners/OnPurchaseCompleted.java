/*
 * Single callback run as the follow-up action once a purchase completes.
 */
package com.jalbeza.app.coloring.listeners;

public interface OnPurchaseCompleted {

    void postPurchaseAction();
}
