/*
 * Fixed set of ten settings menu actions, each carrying a string equal to its constant name.
 */
package com.jalbeza.app.coloring.data;

public enum SettingsData {

	ClearAll("ClearAll"), 
	SaveAsJPG("SaveAsJPG"),
	SetAsWallpaper("SetAsWallpaper"),
	SaveToGallery("SaveToGallery"),
	Settings("Settings"),
	ShareFB("ShareFB"),
	ShareAPhoto("ShareAPhoto"),
	SharePublic("SharePublic"),
	Contact("Contact"),
	NoAds("NoAds"),
	;

	private final String name;

	private SettingsData(String s) {
		name = s;
	}

}
