/*
 * Shared constants for the coloring app: stage and screen sizes, preference and purchase keys,
 * category codes and a preferences handle. Reading prefs or either ratio field initializes the
 * interface, which calls Gdx.app and Gdx.graphics, so those fields must only be touched after the
 * libGDX backend is running.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public interface Const {

    String TAG = "Coloring";

    //resize factor screens in android project
    int WIDTH = 720;
    int HEIGHT = 1280;

    //resize factor screens in android project
    int WIDTHLARGE = 1080;
    int HEIGHTLARGE = 1920;

    int STAGEWIDTH = 720;
    int STAGEHEIGHT = 1280;


    String TAG_CONTAINER_ID = "GTM-NX9WP9";
    String Premium = "coloring-premium";
    String PrefsUserUID = "prefs-user-uuid";
    String PrefsUserName = "prefs-user-name";

    String SUB_month = "sub_month";
    String SUB_year = "sub_year";
    String SUB_lifetime = "lifetime";
    String SUB_month_price = "sub-month-price";
    String SUB_year_price = "sub-year-price";
    String SUB_lifetime_price = "sub-lifetime-price";
    String UrlDeepLink = "https://play.google.com/store/apps/details?id=com.jalbeza.app.coloring";


    String SKU_no_ads_10 = "no_ads_10";
    String SKU_no_ads_5 = "no_ads_5";
    String SKU_no_ads_7 = "no_ads_7";

    String JSON_LIST_PREFERENCE = "json_list_preference";
    /**
     * Opened once, when the interface is initialized, under the name coloring-prefs;
     * PainterWallpaper reads the settings shortcut flag from it.
     */
    Preferences prefs = Gdx.app.getPreferences("coloring-prefs");
    String PREF_ENABLE_SETTINGS_SHORTCUT = "prefs-wallpaper-shortcut";

    String PrefsShowUpdate = "prefs_show_update";

    /**
     * The three subscription product ids, in month, year, lifetime order.
     */
    public String[] IAB_Subs = {SUB_month, SUB_year,SUB_lifetime};
    String ContentKeys = "keys.json";

    //data type
    int CategoryAbstract = 0;
    int CategoryAnimals = 1;
    int CategoryFlorals = 2;
    int CategoryHearts = 3;
    int CategoryMandala = 4;
    int CategoryOthers = 5;
    /**
     * Integer division by the 720-wide stage: a 1080-pixel-wide screen gives 1, and a 1440-pixel
     * one gives 2.
     */
    int ScreenWidthRatio = Gdx.graphics.getWidth() / STAGEWIDTH;
    int ScreenHeightRatio = Gdx.graphics.getHeight() / STAGEHEIGHT;
}
