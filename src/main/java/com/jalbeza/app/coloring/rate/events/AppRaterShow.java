/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package com.jalbeza.app.coloring.rate.events;

public class AppRaterShow {

    public AppRaterShow() {
    }
}
