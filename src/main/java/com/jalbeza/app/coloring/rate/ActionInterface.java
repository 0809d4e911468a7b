package com.jalbeza.app.coloring.rate;

/**
 * What a rate dialog control does when tapped.
 */
public interface ActionInterface {
    void startAction();
}
