package com.tellato.gallery_library.listeners;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;

import java.util.ArrayList;

/**
 * Answers of the public gallery's calls; null data means the call failed or found nothing.
 */
public interface PublicGalleryCallback {

    void onUserDataChanged(FirebaseUserData userData);

    void onPaintingsDataChanged(FirebasePaintingData paintingData);

    void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> paintingsData);
}
