/*
 * Fixed set of four screens the app can be at, each carrying a string equal to its constant name.
 */
package com.jalbeza.app.coloring.data;

public enum ScreenLocation {

	CATEGORY_SCREEN("CATEGORY_SCREEN"),
	BACKGROUNDS_SCREEN("BACKGROUNDS_SCREEN"),
	GALLERY_SCREEN("GALLERY_SCREEN"),
	PAINTER_SCREEN("PAINTER_SCREEN");

	private final String name;

	private ScreenLocation(String s) {
		name = s;
	}

}
