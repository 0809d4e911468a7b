package com.jalbeza.app.coloring.listeners;

/**
 * Interface to define methods used to interact with onScreenShot listener
 * and inform that screenshot has been taken
 */
public interface OnSaveEventListener {

    /**
     * Called after a screenshot of the painted picture has been taken
     */
    void onScreenShotTaken(String path, String thumbnailPath);

    /**
     * Overload without path or template name, for callers that only need the screenshot signal.
     */
    void onScreenShotTaken();
}
