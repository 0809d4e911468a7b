/*
 * Draws one line of text inside its box; touch is disabled, so taps reach the actors below it.
 */
package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * One line of text aligned within the given width, its top at y + height.
 */
public class ActorText extends Actor {
    private String text;
    private BitmapFont font;
    private int align;

    public ActorText(float x, float y, float width, int height, String text, BitmapFont font, int align) {
        setBounds(x, y, width, height);
        setTouchable(Touchable.disabled);
        this.text = text;
        this.font = font;
        this.align = align;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // font.draw takes y as the top of the text, so the line hangs from the box's top edge, and
        // wrap is off, so it is never broken.
        font.draw(batch, text, getX(), getY() + getHeight(), getWidth(), align, false);
    }
}
