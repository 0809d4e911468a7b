package com.jalbeza.app.coloring.events;

/**
 * Wraps an error so that it can be posted on the EventBus and reported by a subscriber.
 */
public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
