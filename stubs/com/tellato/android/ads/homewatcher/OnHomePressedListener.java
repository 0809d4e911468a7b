// Stand-in for the tellato ads library's OnHomePressedListener: told of the Home key.
package com.tellato.android.ads.homewatcher;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
