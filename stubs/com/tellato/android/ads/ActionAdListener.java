// Stand-in for the tellato ads library's ActionAdListener: the action run after an interstitial.
package com.tellato.android.ads;

public interface ActionAdListener {
    void startAction();
}
