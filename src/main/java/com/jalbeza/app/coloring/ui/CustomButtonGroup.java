package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;

/**
 * Button group of colour slots.
 */
public class CustomButtonGroup extends ButtonGroup<ColorButton> {

	/**
	 * The checked slot, or null when none is checked.
	 */
	public ColorButton getCheckedButton() {
		return getChecked();
	}
}
