/*
 * Single callback signalling that a remote configuration fetch has finished.
 */
package com.jalbeza.app.coloring.listeners;

public interface OnRemoteConfigFetch {

    void remoteConfigFetched();
}
