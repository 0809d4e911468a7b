/*
 * Wraps libGDX's GestureDetector and passes every listener event through unchanged; touchDragged
 * only delegates to the parent.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.input.GestureDetector;

public class CustomGestureDetector extends GestureDetector {


    public CustomGestureDetector(GestureListener listener) {
        super(listener);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return super.touchDragged(x, y, pointer);
    }
}
