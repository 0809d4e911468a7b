package com.tellato.gallery_library.data;

/**
 * A public gallery user: the name and its uid.
 */
public class FirebaseUserData {
    private String userName;
    private String userUID;

    public FirebaseUserData() {
    }

    public FirebaseUserData(String userName, String userUID) {
        this.userName = userName;
        this.userUID = userUID;
    }

    public String getUserName() {
        return userName;
    }
}
