/*
 * Extends the scene2d Label with setters that return the label itself, and adds an enabled flag
 * that only controls drawing. Turning the flag off does not change the label's size, layout or
 * touchability, so a hidden label still holds its place in a table.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomLabel extends Label {
	/**
	 * Defaults to true so a newly built label draws normally.
	 */
	private boolean isEnabled = true;

	public CustomLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	public CustomLabel(CharSequence text, Skin skin, String fontName) {
		super(text, skin, fontName);
	}

	public CustomLabel(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	public CustomLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		super(text, skin, fontName, colorName);
	}

	public CustomLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public CustomLabel setAlignmentCustom(int align) {
		setAlignment(align);
		return this;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only the superclass draw is skipped, so the label's bounds and cell stay as they were
		// while it is disabled.
		if (isEnabled) {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Uses one value for both axes, e.g. 0.5 halves both glyph width and glyph height.
	 */
	public CustomLabel setFontScaleCustom(float value) {
		this.setFontScale(value, value);
		return this;
	}

	public CustomLabel setLabelColor(Color color) {
		this.setColor(color);
		return this;
	}

	/**
	 * The int is widened to float, so fractional heights need the inherited setHeight.
	 */
	public CustomLabel setLabelHeight(int height) {
		this.setHeight(height);
		return this;
	}

	public CustomLabel setLabelName(String name) {
		this.setName(name);
		return this;
	}

	public CustomLabel setLabelWidth(int width) {
		this.setWidth(width);
		return this;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
