package com.jalbeza.app.coloring.helpers;

import android.os.Environment;

import com.jalbeza.app.coloring.assets.Paths;

/**
 * Paths and product ids of the Android side. The folders lie under the storage root, where the
 * game's external files are rooted too.
 */
public interface Const {

    // downloads wait here before they are moved into a category folder
    String tempCacheDirectory = Environment.getExternalStorageDirectory().getPath() + "/Coloring/.NewContentCache/";

    // the game's downloaded templates and their thumbnails, one folder per BackgroundsCategories name
    String downloadedTemplatesDirectory = Environment.getExternalStorageDirectory().getPath() + Paths.DownloadedTemplatesPath;

    // main keys file: one "key;fileName" line per downloaded template
    String keysFile = Environment.getExternalStorageDirectory().getPath() + "/Coloring/.DownloadedTemplates/keys.json";

    // the game's gallery of saved paintings and their icons
    String galleryDirectory = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.jalbeza.app.coloring/files/Coloring/Gallery/";
    String galleryIconsDirectory = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/";

    // subscriptions and one-time purchases queried from the store
    String[] IAB_Subs = {"sub_month", "sub_year", "lifetime"};
    String[] Premium_Keys = {"no_ads_5", "no_ads_7", "no_ads_10"};
}
