/*
 * Draws a template tile as an image button. A thumbnail region, once set, replaces the button's
 * own drawable, and up to two badges are drawn over it: a lock star in the top-left and a new
 * label in the top-right. Badge state comes from the Template at construction. The lock can be
 * changed later, and the thumbnail is set separately.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.Template;

public class CustomTemplateButton extends ImageButton {

	private TextureRegion thumb;
	private boolean showLabel;
	private boolean isLocked;
	private Texture newLabelTexture;

	private Texture lockedTexture;

	/**
	 * The flag sets only whether the new label is drawn; the lock texture is not loaded by this
	 * constructor.
	 */
	public CustomTemplateButton(Drawable imageUp, boolean checked) {
		super(imageUp);
		showLabel = checked;
		newLabelTexture = Assets.getTexture("new_label.png");
	}

	/**
	 * showLabel comes from the template; the checked argument is not read.
	 */
	public CustomTemplateButton(Drawable imageUp, Template template, boolean checked) {
		super(imageUp);
		showLabel = template.isNewTemplate();
		isLocked = template.isLocked();
		newLabelTexture = Assets.getTexture("new_label.png");
		lockedTexture = Assets.getTexture("ui/ico_star2.png");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (thumb != null) {
			// The thumb is stretched to the button's bounds, so the button's own up, down and
			// checked drawables are not drawn.
			batch.draw(thumb, getX(), getY(), getWidth(), getHeight());
		} else {
			super.draw(batch, parentAlpha);
		}
		if (isLocked) {
			// Drawn at its natural size, inset 10 from the left and top edges; e.g. a 40x40 star
			// on a button at (0,0) that is 200 tall is drawn at (10,150).
			batch.draw(lockedTexture, getX() + 10, getY() + getHeight() - lockedTexture.getHeight() - 10, lockedTexture.getWidth(),
					lockedTexture.getHeight());
		}
		if (showLabel) {
			// Placed flush with the button's top-right corner at the texture's natural size.
			batch.draw(newLabelTexture, getX() + getWidth() - newLabelTexture.getWidth(), getY() + getHeight() - newLabelTexture.getHeight(),
					newLabelTexture.getWidth(), newLabelTexture.getHeight());
		}
	}

	public TextureRegion getThumb() {
		return thumb;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setThumb(TextureRegion thumb) {
		this.thumb = thumb;
	}

}
