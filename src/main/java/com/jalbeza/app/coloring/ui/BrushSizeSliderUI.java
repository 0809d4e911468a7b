package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * Brush size window: a slider for the size and a dot that previews the brush. brushTexture is the
 * brush stamp, a filled circle in the brush colour, and brushSize its size in picture pixels.
 */
public class BrushSizeSliderUI {
	private static final int MIN_SIZE = 10;
	private static final int MAX_SIZE = 100;

	public float brushSize = 50;
	public Texture brushTexture;
	private Window brushWindow;
	private Image preview;

	public BrushSizeSliderUI(Stage stage, Skin skin, Pixmap background, int y, Color color) {
		brushWindow = new Window("", skin);
		brushWindow.setMovable(false);
		brushWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));

		Slider.SliderStyle sliderStyle = new Slider.SliderStyle(Assets.getTextureDrawable("ui/slider1.png"),
				Assets.getTextureDrawable("ui/slider2.png"));
		final Slider slider = new Slider(MIN_SIZE, MAX_SIZE, 1, false, sliderStyle);
		slider.setValue(brushSize);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				brushSize = slider.getValue();
				preview.setSize(brushSize, brushSize);
			}
		});

		updateBrushColorTexture(color);
		preview = new Image(brushTexture);
		preview.setSize(brushSize, brushSize);

		brushWindow.add(slider).width(520).padRight(40);
		// The preview dot grows and shrinks inside a cell as big as the largest brush.
		brushWindow.add(preview).size(MAX_SIZE, MAX_SIZE).center();

		// Touches on the window end here, so they do not paint the picture under it.
		brushWindow.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});

		brushWindow.setWidth(Const.STAGEWIDTH);
		brushWindow.setHeight(140);
		brushWindow.setPosition(0, y);
		stage.addActor(brushWindow);
		brushWindow.setVisible(false);
	}

	public void dispose() {
		brushWindow.remove();
		brushTexture.dispose();
		((TextureRegionDrawable) brushWindow.getBackground()).getRegion().getTexture().dispose();
	}

	public float getHeight() {
		return brushWindow.getHeight();
	}

	public float getY() {
		return brushWindow.getY();
	}

	/**
	 * Slides the window to the given position.
	 */
	public void moveTo(float x, float y, float duration) {
		brushWindow.addAction(Actions.moveTo(x, y, duration, Interpolation.fade));
	}

	public void setVisibleBrushWindowUi(boolean visible) {
		// Queued like the palette window's, so it applies when the stage next acts.
		brushWindow.addAction(Actions.visible(visible));
	}

	/**
	 * Redraws the brush stamp in the given colour; the preview shows the new stamp.
	 */
	public void updateBrushColorTexture(Color color) {
		Pixmap pixmap = new Pixmap(MAX_SIZE, MAX_SIZE, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fillCircle(MAX_SIZE / 2, MAX_SIZE / 2, MAX_SIZE / 2 - 1);
		Texture old = brushTexture;
		brushTexture = new Texture(pixmap);
		// Unfiltered, a stamp is either the full colour or nothing: blended soft edges would leave
		// the stroke's pixels partly transparent.
		brushTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		pixmap.dispose();
		if (preview != null) {
			preview.setDrawable(new TextureRegionDrawable(new TextureRegion(brushTexture)));
		}
		if (old != null) {
			old.dispose();
		}
	}
}
