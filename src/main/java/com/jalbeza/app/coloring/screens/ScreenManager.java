/*
 * Keeps one lazily created shared instance that holds the app-wide objects (the Painter, the
 * Android event listener, the background data, the UI skin) and switches between screens.
 * initialize must run before showScreen, because showScreen reads painter and screenLocation, and
 * every getter returns null until then. showScreen unloads the assets for the stored screen
 * location, builds and initializes the new screen through ScreenEnum, installs it on the Painter,
 * and then disposes the previous screen. The templates scroll position is kept here across screen
 * changes, and initialize resets it to 0.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;
import com.jalbeza.app.coloring.tools.FontFactory;

public class ScreenManager {
    private static ScreenManager instance;

    private Painter painter;
    private AndroidEventListener androidEventListener;
    private BackgroundsCategories backgroundsCategories;
    private BackgroundsData backgroundsData;
    private Skin skin;
    private ScreenLocation screenLocation;
    private float templatesScrollLastPosition = 0.0f;

    private ScreenManager() {
    }

    /**
     * The instance is created on the first call and then reused, and the null check takes no lock.
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public AndroidEventListener getAndroidEventListener() {
        return androidEventListener;
    }

    public BackgroundsCategories getBackgroundsCategories() {
        return backgroundsCategories;
    }

    public BackgroundsData getBackgroundsData() {
        return backgroundsData;
    }

    public Painter getPainter() {
        return painter;
    }

    public Skin getSkin() {
        return skin;
    }

    public float getTemplatesScrollLastPosition() {return this.templatesScrollLastPosition;}

    /**
     * Every call replaces all the stored references, resets the scroll position to 0 and loads a
     * new Skin from ui/uiskin.json. FontFactory receives that skin through initialize before
     * addFont runs, so the font is registered against the current skin.
     */
    public void initialize(Painter painter, AndroidEventListener androidEventListener, BackgroundsCategories backgroundsCategories, BackgroundsData backgroundsData, ScreenLocation screenLocation) {
        this.painter = painter;
        this.androidEventListener = androidEventListener;
        this.backgroundsCategories = backgroundsCategories;
        this.backgroundsData = backgroundsData;
        this.screenLocation = screenLocation;
        this.setTemplatesScrollLastPosition(0.0f);
        skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
        FontFactory.getInstance().initialize(skin);
        FontFactory.getInstance().addFont("fonts/LuckiestGuy-Regular.ttf", "luckiestguy_font",
                true, 55);
    }

    public void setBackgroundsCategories(BackgroundsCategories backgroundsCategories) {
        this.backgroundsCategories = backgroundsCategories;
    }

    public void setBackgroundsData(BackgroundsData backgroundsData) {
        this.backgroundsData = backgroundsData;
    }

    public void setScreenLocation(ScreenLocation screenLocation) {
        this.screenLocation = screenLocation;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void setTemplatesScrollLastPosition(float scrollPosition) {
        this.templatesScrollLastPosition = scrollPosition;
    }

    /**
     * params go straight to ScreenEnum.getScreen, so their count and types must match what that
     * constant casts, or this call throws before any screen change happens.
     */
    public void showScreen(ScreenEnum screenType, Object... params) {
        // The old screen is captured before setScreen replaces it, so it can be disposed only
        // after the new screen is installed.
        Screen currentScreen = painter.getScreen();
        // The assets unloaded are the ones for the stored screenLocation. This method does not
        // change it; it changes only through initialize or setScreenLocation.
        Assets.unloadScreen(screenLocation);
        AbstractScreen screen = screenType.getScreen(params);
        // init runs before painter.setScreen, so the new screen is set up before the Painter takes
        // it over.
        screen.init();
        painter.setScreen(screen);
        // On the first screen change there is no previous screen, so nothing is disposed.
        if (currentScreen != null) {
            currentScreen.dispose();
        }
    }
}
