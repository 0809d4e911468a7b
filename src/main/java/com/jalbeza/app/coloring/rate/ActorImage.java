/*
 * Draws a texture from Assets with the actor's position, size, origin, scale and rotation, tinted
 * by the actor's colour times the parent alpha.
 */
package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.coloring.assets.Assets;

/**
 * An internal image drawn at the actor's bounds, scale included. Without a size it takes the
 * image's own size.
 */
public class ActorImage extends Actor {
    private Texture texture;

    public ActorImage(String texturePath, float x, float y) {
        setTexturePath(texturePath);
        // The texture must be set first, since this constructor sizes the actor from its pixel
        // dimensions.
        setBounds(x, y, texture.getWidth(), texture.getHeight());
    }

    public ActorImage(String texturePath, float x, float y, float width, float height) {
        setTexturePath(texturePath);
        setBounds(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
        // Resets the batch tint so actors drawn after this one are not tinted.
        batch.setColor(Color.WHITE);
    }

    public void setTexturePath(String texturePath) {
        // Only swaps the texture; the bounds keep their old size.
        texture = Assets.getTexture(texturePath);
    }
}
