// Stand-in for Firebase Functions: callables are posted to the backend stand-in at
// System.getProperty("backend.url", "http://localhost:8089/") + "functions/" + name.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(System.getProperty("backend.url", "http://localhost:8089/") + "functions/" + name);
    }
}
