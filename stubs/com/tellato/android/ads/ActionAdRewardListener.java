// Stand-in for the tellato ads library's ActionAdRewardListener: a rewarded ad's outcome.
package com.tellato.android.ads;

public interface ActionAdRewardListener {
    void startActionFailed();

    void startActionSuccess(String position, int reward);
}
