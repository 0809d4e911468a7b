package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * The rate dialog's panel: a white rounded panel innerWidth wide, centred in the actor, with an
 * equal margin all round that shows a blue border when withBorder is set. Taps on the panel stop
 * here, so they do not reach the dimming layer below.
 */
public class ActorDialogBackground extends Actor {
    private int innerWidth;
    private boolean withBorder;
    private Texture texture;

    public ActorDialogBackground(float x, float y, float width, float height, int innerWidth, boolean withBorder) {
        setBounds(x, y, width, height);
        this.innerWidth = innerWidth;
        this.withBorder = withBorder;
        createTexture();
    }

    private void createTexture() {
        if (texture != null) {
            texture.dispose();
        }
        int width = (int) getWidth();
        int height = (int) getHeight();
        int margin = (width - innerWidth) / 2;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        if (withBorder) {
            Pixmap border = Assets.getPixmapRoundedRectangle(width, height, 24, Color.rgba8888(Color.valueOf("#14298a")));
            pixmap.drawPixmap(border, 0, 0);
            border.dispose();
        }
        Pixmap panel = Assets.getPixmapRoundedRectangle(innerWidth, height - 2 * margin, 20, Color.rgba8888(Color.WHITE));
        pixmap.drawPixmap(panel, margin, margin);
        panel.dispose();
        texture = new Texture(pixmap);
        pixmap.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, getColor().a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(Color.WHITE);
    }

    /**
     * Grows the panel downwards: the top stays, the bottom moves down by the given amount.
     */
    public void expandDown(int amount) {
        setBounds(getX(), getY() - amount, getWidth(), getHeight() + amount);
        createTexture();
    }
}
