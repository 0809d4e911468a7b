/*
 * Adds tap handling to ActorImage: both constructors size the image, then init stores the action
 * and attaches one click listener that runs it.
 */
package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An image that runs its action when tapped.
 */
public class ActorButton extends ActorImage {
    private ActionInterface action;

    public ActorButton(String texturePath, float x, float y, ActionInterface action) {
        super(texturePath, x, y);
        init(action);
    }

    public ActorButton(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        super(texturePath, x, y, width, height);
        init(action);
    }

    private void init(ActionInterface action) {
        this.action = action;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The action is read from the field at each tap, so setAction changes what later
                // taps run without adding a second listener.
                ActorButton.this.action.startAction();
            }
        });
    }

    public void setAction(ActionInterface action) {
        this.action = action;
    }
}
