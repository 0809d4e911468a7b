/*
 * Builds a fixed-size modal dialog on top of the scene2d Dialog. Its helpers return the dialog
 * itself, so a caller can add text, listener-backed buttons and a background size in one chained
 * expression. Setup runs once, from the constructor, after the superclass has built its content
 * and button tables.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomDialog extends Dialog {

	public CustomDialog(String title, Skin skin) {
		super(title, skin);
		initialize();
	}

	private void initialize() {
		padTop(20f);
		// Table defaults apply only to cells added later, so this has to run before any button is
		// added for every button to get the 190 by 60 size and padding.
		getButtonTable().defaults().height(60f).width(190).padRight(5f).padLeft(5f).padBottom(30f);
		setModal(true);
		setMovable(false);
		setResizable(true);
	}

	public CustomDialog addDialogListener(InputListener listener) {
		super.addListener(listener);
		return this;
	}

	@Override
	public CustomDialog text(String text) {
		super.text(new Label(text, getSkin()));
		return this;
	}

	public CustomDialog button(String text, InputListener buttonListener) {
		TextButton textButton = new TextButton(text, getSkin());
		textButton.addListener(buttonListener);
		button(textButton);
		return this;
	}

	/**
	 * A fixed preferred size means pack() and layout give 420 by 230 whatever the content.
	 */
	@Override
	public float getPrefWidth() {
		return 420;
	}

	@Override
	public float getPrefHeight() {
		return 230;
	}

	/**
	 * Sets the minimum size of the background drawable rather than the actor's own width and
	 * height.
	 */
	public CustomDialog setNewSize(float width, float height) {
		super.getBackground().setMinHeight(height);
		super.getBackground().setMinWidth(width);
		return this;
	}
}
