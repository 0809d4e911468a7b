package com.jalbeza.app.coloring.tools;

/**
 * Decoder of the strings the code hides (Tools.getA/getB). They are not decoded here.
 */
public class Pass {

    public static String decrypt(String encoded) {
        throw new UnsupportedOperationException("hidden strings are not decoded here");
    }
}
