// Stand-in for the tellato cross-promo library's AdLocations: where a cross-promo list shows.
package com.tellato.android.crosspromo;

public enum AdLocations {
    launcher,
    wallapaper_settings
}
