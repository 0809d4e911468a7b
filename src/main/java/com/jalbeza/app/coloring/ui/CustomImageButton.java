/*
 * Wraps scene2d's ImageButton, passing its three constructors straight through and adding one
 * chainable way to attach a change listener.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class CustomImageButton extends ImageButton {

	public CustomImageButton(Drawable imageUp) {
		super(imageUp);
	}

	public CustomImageButton(Skin skin) {
		super(skin);
	}

	public CustomImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
	}

	/**
	 * Returns this so the listener can be added in the same expression that creates the button.
	 */
	public CustomImageButton addButtonListener(ChangeListener listener) {
		super.addListener(listener);
		return this;
	}
}
