/*
 * Immutable value holding one star count, set at construction.
 */
package com.jalbeza.app.coloring.rate.events;

public class AppRaterRate {
    private int stars;

    public AppRaterRate(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }
}
