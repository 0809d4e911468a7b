package com.jalbeza.app.coloring.listeners;

/**
 * Interface used to determine behavior of Dialog window
 *
 */
public interface WindowEventListener {
    /**
     * Interface method used to perform action if positive
     * button is clicked on Dialog window
     */
    void windowButtonClicked();

    /**
     * Interface method used to perform action if negative
     * button is clicked on Dialog window
     */
    void windowDisabledButtonClicked();
}
