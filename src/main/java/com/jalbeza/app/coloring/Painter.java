/*
 * libGDX Game entry point that routes platform actions to an AndroidEventListener and picks the
 * first screen from a mode string. create sets up the ScreenManager singleton with
 * abstract-category defaults and loads assets. It then shows the loading screen, followed by the
 * category screen when the mode is Painter and the gallery screen for any other mode. The helper
 * methods forward gallery, progress, exit and wallpaper-settings requests, and do nothing when the
 * listener is null. dispose releases the shared assets before the Game's own cleanup.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.Game;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;
import com.jalbeza.app.coloring.screens.ScreenEnum;
import com.jalbeza.app.coloring.screens.ScreenManager;

public class Painter extends Game {

    /**
     * Startup mode: Painter selects the category flow, and any other value selects the gallery
     * flow.
     */
    private String screen;
    public AndroidEventListener androidEventListener;

    public Painter(AndroidEventListener androidEventListener, String screen) {
        this.androidEventListener = androidEventListener;
        this.screen = screen;
    }

    public Painter(AndroidEventListener androidEventListener) {
        this.androidEventListener = androidEventListener;
        this.screen = "Painter";
    }

    public Painter() {
    }

    private void addToGallery(String filename, boolean share, boolean forFacebook, boolean save) {
        // Skipped when either the listener or the file name is null.
        if (androidEventListener != null && filename != null)
            androidEventListener.addPhotoToGallery(filename, share, forFacebook, save);
    }


    public void showProgressBar(final boolean isActive, final String message) {
        if (androidEventListener != null)
            androidEventListener.showProgressBar(isActive, message);
    }


    @Override
    public void dispose() {
        // Shared static assets are released first; then Game.dispose hides the current screen.
        Assets.dispose();
        super.dispose();
    }

    public void exit() {
        if (androidEventListener != null)
            androidEventListener.exit(this);
    }

    public void showWallpaperSettings() {
        if (androidEventListener != null)
            androidEventListener.showWallpaperSettings();
    }


    @Override
    public void create() {

        //Set Initial screen only once
        if (screen.equals("Painter")) {

            // ScreenManager is initialized here because showScreen is called on it further down.
            ScreenManager.getInstance().initialize(this, androidEventListener, BackgroundsCategories.Backgrounds_Abstract, BackgroundsData.Abstract1, ScreenLocation.CATEGORY_SCREEN);

        } else {

            ScreenManager.getInstance().initialize(this, androidEventListener, BackgroundsCategories.Backgrounds_Abstract, BackgroundsData.Abstract1, ScreenLocation.GALLERY_SCREEN);

        }

        //Initiate Assets
        Assets.init();


        if (screen.equals("Painter")) {
            ScreenManager.getInstance().showScreen(ScreenEnum.LOADING_SCREEN, ScreenEnum.CATEGORY_SCREEN);
        } else {
            ScreenManager.getInstance().showScreen(ScreenEnum.LOADING_SCREEN, ScreenEnum.GALLERY_SCREEN);
        }

    }

    @Override
    public void render() {
        super.render();
    }


}
