package com.jalbeza.app.coloring.listeners;

/**
 * Interface to be executed after loading interstitial ad
 */
public interface InterstitialAdActionListener {

    /**
     * Takes and returns nothing, so the action must capture its own state.
     */
    void startAction();
}
