package com.jalbeza.app.coloring.rate;

/**
 * Dimming layer under the rate dialog; a tap on it runs its action.
 */
public class ActorActiveBackground extends ActorButton {

    public ActorActiveBackground(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        super(texturePath, x, y, width, height, action);
    }
}
