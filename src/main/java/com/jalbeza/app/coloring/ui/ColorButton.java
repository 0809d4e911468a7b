package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * Colour slot button: the skin's button with a dot of its colour on top. index is the slot
 * number, 1 to 5, or 0 for a palette cell.
 */
public class ColorButton extends CustomImageButton {

	public Color color = new Color(Color.WHITE);
	private int index;
	private Texture dot;
	private Texture dotShadow;
	private Texture dotShadowChecked;

	public ColorButton(Skin skin, int index) {
		super(skin);
		this.index = index;
		dot = Assets.getTexture("ui/dot_white.png");
		dotShadow = Assets.getTexture("ui/dot_shadow.png");
		dotShadowChecked = Assets.getTexture("ui/dot_shadow2.png");
	}

	/**
	 * Draws the button, then the dot's shadow (a second one while checked) and the white dot
	 * tinted with the colour, centred.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Color old = batch.getColor().cpy();
		Texture shadow = isChecked() ? dotShadowChecked : dotShadow;
		batch.setColor(1, 1, 1, getColor().a * parentAlpha);
		batch.draw(shadow, getX() + (getWidth() - shadow.getWidth()) / 2, getY() + (getHeight() - shadow.getHeight()) / 2);
		batch.setColor(color.r, color.g, color.b, color.a * getColor().a * parentAlpha);
		batch.draw(dot, getX() + (getWidth() - dot.getWidth()) / 2, getY() + (getHeight() - dot.getHeight()) / 2);
		batch.setColor(old);
	}

	public int getButtonIndex() {
		return index;
	}

	public Color getColorValue() {
		return color;
	}

	public ColorButton setCheckedButton(boolean checked) {
		setChecked(checked);
		return this;
	}

	public ColorButton setColorDot(Color color) {
		this.color = new Color(color);
		return this;
	}
}
