/*
 * Maps each screen kind to a factory that builds a new AbstractScreen from a loosely typed
 * argument array, which ScreenManager.showScreen passes through unchanged when it calls getScreen.
 */
package com.jalbeza.app.coloring.screens;

import com.jalbeza.app.coloring.data.JsonSavedData;
import com.jalbeza.app.coloring.data.Template;

public enum ScreenEnum {

    CATEGORY_SCREEN {
        @Override
        protected AbstractScreen getScreen(Object... params) {
            return new CategoryMenuScreen();
        }
    },
    BACKGROUNDS_SCREEN {
        @Override
        protected AbstractScreen getScreen(Object... params) {
            return new BackgroundsMenuScreen();
        }
    },
    GALLERY_SCREEN {
        @Override
        protected AbstractScreen getScreen(Object... params) {
            return new GalleryScreen();
        }
    },
    LOADING_SCREEN {
        @Override
        protected AbstractScreen getScreen(Object... params) {
            // Needs params[0] to be the ScreenEnum to hand on, and also passes the whole array
            // with that element still in it. An empty array throws ArrayIndexOutOfBoundsException,
            // and a wrong type throws ClassCastException.
            return new LoadingScreen((ScreenEnum) params[0], params);
        }
    },
    PAINTER_SCREEN {
        @Override
        protected AbstractScreen getScreen(Object... params) {
            // Needs at least five params in exactly this order: Boolean, String, String, Template,
            // JsonSavedData. Any other order fails with ClassCastException when the screen is
            // built.
            return new PainterScreen((Boolean) params[0], (String) params[1], (String) params[2], (Template) params[3], (JsonSavedData) params[4]);
        }
    },;

    protected abstract AbstractScreen getScreen(Object... params);

}
