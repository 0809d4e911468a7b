/*
 * Builds one-style skins for image buttons. One kind uses two named textures; the other uses a
 * solid background pixmap with an optional nine-patch image. Each call returns a new Skin with its
 * style under "default", so a button built from that skin picks up the style without naming it.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.jalbeza.app.coloring.assets.Assets;

public class HelperUI {

	public static Skin createButtonSkin(String upTextureName, String downTextureName) {
		Skin skin = new Skin();
		Button.ButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
		// Both names are needed; if either is null, the stock button images are used for every
		// state.
		if (upTextureName != null && downTextureName != null) {
			imageButtonStyle.up = Assets.getTextureDrawable(upTextureName);
			imageButtonStyle.down = Assets.getTextureDrawable(downTextureName);
			// The checked state reuses the down image so a toggled button looks pressed, and hover
			// reuses up, so hovering shows no change.
			imageButtonStyle.checked = Assets.getTextureDrawable(downTextureName);
			imageButtonStyle.over = Assets.getTextureDrawable(upTextureName);
		} else {
			imageButtonStyle.up = Assets.getTextureDrawable("ui/button.png");
			imageButtonStyle.down = Assets.getTextureDrawable("ui/buttonchecked.png");
			imageButtonStyle.checked = Assets.getTextureDrawable("ui/buttonchecked.png");
			imageButtonStyle.over = Assets.getTextureDrawable("ui/button.png");
		}
		skin.add("default", imageButtonStyle);
		return skin;
	}

	public static Skin createColorButtonSkin(String textureName, Pixmap pixmap) {
		Skin skin = new Skin();
		// The texture is registered in the skin, so disposing the skin disposes it; the caller
		// still owns the pixmap.
		Texture texture = new Texture(pixmap);
		skin.add("background", texture);

		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		// Every state gets its own drawable over the same texture, so the one background colour
		// shows in all states.
		style.up = skin.newDrawable("background");
		style.down = skin.newDrawable("background");
		style.checked = skin.newDrawable("background");
		style.over = skin.newDrawable("background");

		if (textureName != null) {
			// Unchecked and checked images each get a separate drawable from the same nine-patch;
			// with no name, the button shows only its background.
			style.imageUp = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch(textureName)));
			style.imageChecked = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch(textureName)));
		}
		skin.add("default", style);
		return skin;
	}
}
