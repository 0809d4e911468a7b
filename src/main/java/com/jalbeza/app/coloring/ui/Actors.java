package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * Ready-made actors for screens.
 */
public class Actors {

	/**
	 * A message on a dark rounded strip near the top of the 720x1280 stage. It fades in, stays for
	 * the given seconds, fades out and then removes itself and frees its texture.
	 */
	public static Actor topToast(String text, float seconds, Skin skin) {
		Label.LabelStyle style = new Label.LabelStyle(skin.get(Label.LabelStyle.class));
		style.fontColor = Color.WHITE;
		Label label = new Label(text, style);

		Pixmap pixmap = Assets.getPixmapRoundedRectangle(640, 100, 20, Color.rgba8888(new Color(0.15f, 0.15f, 0.15f, 1f)));
		final Texture texture = new Texture(pixmap);
		pixmap.dispose();

		Table toast = new Table();
		toast.setBackground(new TextureRegionDrawable(new TextureRegion(texture)));
		toast.add(label).pad(10f);
		toast.pack();
		toast.setPosition(360 - toast.getWidth() / 2, Const.STAGEHEIGHT - 200);
		toast.setTouchable(Touchable.disabled);
		toast.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.3f), Actions.delay(seconds),
				Actions.fadeOut(0.3f), Actions.removeActor(), Actions.run(new Runnable() {
					@Override
					public void run() {
						texture.dispose();
					}
				})));
		return toast;
	}
}
