/*
 * Fixed set of six painting tool actions, each carrying a string equal to its constant name.
 */
package com.jalbeza.app.coloring.data;

public enum OperationData {

	Paint("Paint"),
	Brush("Brush"),
	Palette("Palette"),
	ColorPicker("ColorPicker"),
	Settings("Settings"),
	Eraser("Eraser");

	private final String name;

	private OperationData(String s) {
		name = s;
	}

}
