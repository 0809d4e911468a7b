/*
 * Builds a hidden palette window with a 5 by 6 grid of color buttons and a color picker strip
 * below it. Each grid color is derived from one base color by calculateColor: rows set saturation,
 * columns set lightness, and the last column holds greys. Touching or dragging on the picker
 * passes the color under the finger to updatePaletteColors, which recolors every cell in the order
 * they were created, while tapping a cell stores its color in pickedColor. The window is shown and
 * hidden through stage actions.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.tools.HSL;

import java.util.ArrayList;

public class PaletteUI {
	private Stage stage;
	private Window paletteWindow;
	private int posY;
	private ArrayList<ColorButton> paletteButtons;
	/**
	 * Color of the last tapped cell; starts as yellow until a cell is tapped.
	 */
	public Color pickedColor;
	private Pixmap background;
	public int returnInfo;
	private ImageButtonColorPicker colorPicker;

	public PaletteUI(Stage stageX, Skin skin, Pixmap backgroundX, int y) {
		stage = stageX;
		background = backgroundX;
		posY = y;
		initPaletteTable(skin);
		returnInfo = 0;
	}

	/**
	 * row and column are 1-based. Columns 1 to 5 give lightness 5/6 down to 1/6 and rows 1 to 5
	 * give saturation 5/6 down to 1/6, keeping the hue of color; e.g. row 2, column 3 gives
	 * saturation 4/6 ≈ 0.67 and lightness 3/6 = 0.5.
	 */
	private Color calculateColor(int row, int column, Color color) {
		float lightness = (6 - column) / 6.0f;
		float saturation = (6 - row) / 6.0f;
		HSL hslColor;
		if (column == 6) {
			hslColor = new HSL(Color.WHITE);
			// last column holds grey shades from nearly white to nearly black
			saturation = row * (1.0f / 5.0f);
			if (row == 1) {
				saturation = 0.01f;
			} else if (row == 5) {
				saturation = 0.95f;
			}
			hslColor.l = 1 - saturation;

		} else {
			hslColor = new HSL(color);
			hslColor.l = lightness;
			hslColor.s = saturation;
		}

		return hslColor.toRGB();
	}

	private void initPaletteTable(Skin skin) {
		paletteWindow = new Window("", skin);
		paletteWindow.setMovable(false);
		// The window background texture is created from the background pixmap here and freed in
		// dispose.
		paletteWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));
		pickedColor = Color.YELLOW;

		Table parentTable = new Table();

		// Red is the base color of the grid until the picker is used.
		Color color = Color.RED;
		Skin colorPickerSkin = new Skin();
		// All four states share the same nine-patch, so the picker looks the same whether pressed
		// or not.
		Button.ButtonStyle style = new ImageButton.ImageButtonStyle();
		style.up = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
		style.down = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
		style.checked = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
		style.over = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
		colorPickerSkin.add("default", style);
		colorPicker = new ImageButtonColorPicker(colorPickerSkin);

		colorPicker.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only touches inside 0 < x < 1000 and 0 < y < 85 of the picker are turned into a
				// color; others leave the grid unchanged.
				if (x > 0 && x < 1000 && y > 0 && y < 85) {

					updatePaletteColors(colorPicker.getPickedColor((int) x, (int) y));
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			// Dragging keeps updating the grid, so the base color follows the finger while it
			// stays inside the same bounds.
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (x > 0 && x < 1000 && y > 0 && y < 85) {
					updatePaletteColors(colorPicker.getPickedColor((int) x, (int) y));
				}
			}
		});

		Table colorPallet = new Table();
		paletteButtons = new ArrayList<ColorButton>();
		int index = 0;
		for (int i = 0; i < 5; i++) {
			Table rowsTable = new Table();
			for (int j = 0; j < 6; j++) {
				// Cells are appended row by row, so cell (i, j) sits at index i*6 + j, which
				// updatePaletteColors relies on.
				paletteButtons.add(new ColorButton(HelperUI.createColorButtonSkin(null, background), 0));
				Color newColor = new Color(calculateColor(i + 1, j + 1, color));
				// b_index freezes this cell's list position for the listener, since index keeps
				// changing.
				final int b_index = index++;
				paletteButtons.get(index - 1).setColorDot(newColor).addButtonListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// Unchecking right away makes each cell act as a one-shot button; any
						// change event the uncheck fires sees the cell unchecked and does nothing.
						if (paletteButtons.get(b_index).isChecked()) {
							paletteButtons.get(b_index).setChecked(false);
							pickedColor = paletteButtons.get(b_index).color;						}
					}
				});
				rowsTable.add(paletteButtons.get(index - 1));
			}

			colorPallet.add(rowsTable);
			colorPallet.row();
		}
		parentTable.add(colorPallet);

		parentTable.row().padTop(30);

		parentTable.add(colorPicker).fillX();
		paletteWindow.row();
		paletteWindow.add(parentTable);
		paletteWindow.invalidate();

		// Spans the full stage width, 700 high, at the y given to the constructor, and starts
		// hidden.
		paletteWindow.setWidth(Const.STAGEWIDTH);
		paletteWindow.setHeight(700);
		paletteWindow.setX(0);
		paletteWindow.setY(posY);
		stage.addActor(paletteWindow);
		paletteWindow.setVisible(false);
	}

	public void dispose() {
		// Frees the textures made from the background pixmap (the window's and each cell's) and
		// the picker's pixmap. Empties paletteButtons, so updatePaletteColors must not be called
		// afterwards.
		((TextureRegionDrawable) paletteWindow.getBackground()).getRegion().getTexture().dispose();
		for (ColorButton button : paletteButtons) ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture().dispose();
		colorPicker.colorPickerPixmap.dispose();
		paletteWindow.getCells().clear();
		paletteWindow.clearChildren();
		paletteWindow.clear();
		paletteWindow.remove();
		paletteButtons.clear();
	}

	public float getHeight() {
		return paletteWindow.getHeight();
	}

	public float getWidth() {
		return paletteWindow.getWidth();
	}

	public float getX() {
		return paletteWindow.getX();
	}

	public float getY() {
		return paletteWindow.getY();
	}

	public boolean isPaletteUIVisible() {
		return paletteWindow.isVisible();
	}

	/**
	 * Visibility changes through an action, so it takes effect when the stage next acts, and
	 * isPaletteUIVisible returns the old state until then.
	 */
	public void setVisiblePaletteUi(boolean visible) {
		paletteWindow.addAction(Actions.visible(visible));
	}

	/**
	 * Walks the cells in creation order, so cell (i, j) gets calculateColor(i+1, j+1, color)
	 * exactly as in initPaletteTable; only the hue comes from color, and the last column stays
	 * grey.
	 */
	public void updatePaletteColors(Color color) {
		int index = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				ColorButton colorButton = paletteButtons.get(index++);

				colorButton.setColorDot(calculateColor(	i + 1, j + 1, color));

			}

		}
	}
}
