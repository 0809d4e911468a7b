/*
 * Builds a larger modal info dialog with the same setup and chainable helpers as CustomDialog.
 * Only the preferred size differs. Setup runs once from the constructor, after the superclass has
 * created the content and button tables, so the button defaults are in place before any button is
 * added.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomInfoDialog extends Dialog {

	public CustomInfoDialog(String title, Skin skin) {
		super(title, skin);
		init();
	}

	private void init() {
		padTop(20f);
		// Cell defaults only reach cells created afterwards, so every button added later gets the
		// 190 by 60 size and padding.
		getButtonTable().defaults().height(60f).width(190).padRight(5f).padLeft(5f).padBottom(30f);
		setModal(true);
		setMovable(false);
		setResizable(true);
	}

	public CustomInfoDialog addDialogListener(InputListener listener) {
		super.addListener(listener);
		return this;
	}

	@Override
	public CustomInfoDialog text(String text) {
		super.text(new Label(text, getSkin()));
		return this;
	}

	public CustomInfoDialog button(String text, InputListener buttonListener) {
		TextButton textButton = new TextButton(text, getSkin());
		textButton.addListener(buttonListener);
		button(textButton);
		return this;
	}

	/**
	 * Fixed preferred size, so packing gives 560 by 380 regardless of how long the text is.
	 */
	@Override
	public float getPrefWidth() {
		return 560;
	}

	@Override
	public float getPrefHeight() {
		return 380;
	}

	/**
	 * Changes the background drawable's minimum size, not the actor's width and height.
	 */
	public CustomInfoDialog setNewSize(float width, float height) {
		super.getBackground().setMinHeight(height);
		super.getBackground().setMinWidth(width);
		return this;
	}
}
