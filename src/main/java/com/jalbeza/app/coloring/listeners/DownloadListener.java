/*
 * Callback reporting whether a download succeeded or failed, with no payload.
 */
package com.jalbeza.app.coloring.listeners;

public interface DownloadListener {

    void downloadEndedFalse();
    void downloadEndedSuccess();
}
