/*
 * Fixed set of six background categories, each carrying a string equal to its own constant name.
 */
package com.jalbeza.app.coloring.data;

public enum BackgroundsCategories {

	Backgrounds_Abstract("Backgrounds_Abstract"), 
	Backgrounds_Animals("Backgrounds_Animals"), 
	Backgrounds_Mandala("Backgrounds_Mandala"), 
	Backgrounds_Floral("Backgrounds_Floral"), 
	Backgrounds_Hearts("Backgrounds_Hearts"),
	Backgrounds_Others("Backgrounds_Others")
	;

	private final String name;

	private BackgroundsCategories(String s) {
		name = s;
	}

}
