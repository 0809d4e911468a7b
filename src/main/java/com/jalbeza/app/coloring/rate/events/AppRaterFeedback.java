/*
 * Immutable value pairing a star count with a message, both fixed by the constructor and only read
 * back.
 */
package com.jalbeza.app.coloring.rate.events;

public class AppRaterFeedback {
    private int stars;
    private String message;

    public AppRaterFeedback(int stars, String message) {
        this.stars = stars;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getStars() {
        return stars;
    }
}
