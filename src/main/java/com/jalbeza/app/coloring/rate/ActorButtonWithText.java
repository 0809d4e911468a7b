/*
 * A button whose text is drawn centred over its image, after the image so the text stays on top.
 */
package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

/**
 * A button with its text centred on it.
 */
public class ActorButtonWithText extends ActorButton {
    private String text;
    private BitmapFont font;

    public ActorButtonWithText(String texturePath, float x, float y, String text, BitmapFont font, ActionInterface action) {
        super(texturePath, x, y, action);
        this.text = text;
        this.font = font;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // font.draw takes y as the capitals' top, so (height + capHeight) / 2 centres them: height
        // 100 and cap 20 give y + 60, caps from 40 to 60.
        font.draw(batch, text, getX(), getY() + (getHeight() + font.getCapHeight()) / 2, getWidth(), Align.center, false);
    }
}
