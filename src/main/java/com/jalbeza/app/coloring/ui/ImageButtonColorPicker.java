/*
 * Draws a colour-picker image over an image button and answers colour lookups from a CPU-side copy
 * of that image. The pixmap is taken once in the constructor, so each getPickedColor call reads
 * pixels from memory without touching the GPU texture.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalbeza.app.coloring.assets.Assets;

public class ImageButtonColorPicker extends ImageButton {
	Color pickedColor;
	Texture colorPickerTexture;
	Pixmap colorPickerPixmap;

	public ImageButtonColorPicker(Skin skin) {
		super(skin);
		colorPickerTexture = Assets.getTexture("color_picker_large.png");
		colorPickerPixmap = saveTextureAsPixmap(colorPickerTexture);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn from the button's lower-left corner at the texture's own size, not scaled to the
		// button.
		batch.draw(colorPickerTexture, getX(), getY(), colorPickerTexture.getWidth(), colorPickerTexture.getHeight());
	}

	/**
	 * x and y are pixmap coordinates with the origin at the top-left, so a y measured upward from
	 * the actor must be flipped first; getPixel gives RGBA8888, which this Color constructor
	 * decodes.
	 */
	public Color getPickedColor(int x, int y) {
		pickedColor = new Color(colorPickerPixmap.getPixel(x, y));
		return pickedColor;
	}

	public Pixmap saveTextureAsPixmap(Texture texture) {
		// consumePixmap needs prepared texture data, so prepare() runs first whenever the data is
		// not yet prepared.
		if (!texture.getTextureData().isPrepared()) {
			texture.getTextureData().prepare();
		}
		return texture.getTextureData().consumePixmap();
	}
}
