package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * Modal window that adds itself to the stage. Subclasses lay out its rows and may extend
 * initWindow, which the constructor calls.
 */
public abstract class AbstractWindow extends Window {

	protected Skin skin;
	protected Stage stage;
	protected float x;
	protected float y;
	protected float width;
	protected float height;

	public AbstractWindow(Assets assets, Stage stage, Skin skin, int graphicsDPI, String title, float x, float y, float width, float height) {
		super(title, skin);
		this.skin = skin;
		this.stage = stage;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		initWindow();
		stage.addActor(this);
	}

	/**
	 * Places the window at its bounds, fixed and modal.
	 */
	public void initWindow() {
		setBounds(x, y, width, height);
		setMovable(false);
		setModal(true);
	}

	/**
	 * Reads the actor's own visibility, so a window hidden with setVisible(false) counts as hidden
	 * too.
	 */
	public boolean isWindowVisible() {
		return isVisible();
	}

	/**
	 * Shows the window above the other actors, or hides it.
	 */
	public void setVisibleWindow(boolean visible) {
		setVisible(visible);
		if (visible) {
			toFront();
		}
	}
}
