package com.tellato.gallery_library.data;

/**
 * One value read from the gallery's store, such as the lowest app version the gallery accepts.
 */
public class SingleValueData {
    private long value;

    public long getValue() {
        return value;
    }
}
