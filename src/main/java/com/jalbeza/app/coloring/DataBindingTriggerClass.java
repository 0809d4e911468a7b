/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalbeza.app.coloring;

public class DataBindingTriggerClass {
}
