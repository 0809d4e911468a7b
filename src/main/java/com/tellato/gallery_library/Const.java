package com.tellato.gallery_library;

/**
 * Settings of the public gallery library: the backend that keeps the gallery's store, and the
 * timeouts of its HTTP calls.
 */
public interface Const {

    // the gallery's backend, on this machine unless the system property backend.url names another
    String BACKEND_URL = System.getProperty("backend.url", "http://localhost:8089/");

    // milliseconds
    int READ_TIMEOUT = 20000;
    int CONNECTION_TIMEOUT = 10000;
}
