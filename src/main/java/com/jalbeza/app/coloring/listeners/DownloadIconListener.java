/*
 * Callback for an icon download: failure, or success carrying the loaded TextureRegion.
 */
package com.jalbeza.app.coloring.listeners;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface DownloadIconListener {

    void downloadEndedFalse();
    void downloadEndedSuccess(TextureRegion textureRegion);
}
