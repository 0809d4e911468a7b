// Stand-in for the tellato ads library's GdprHelper: no consent form here, the consent callback
// runs at once.
package com.tellato.android.ads.gdpr;

import android.app.Activity;

public class GdprHelper {

    public interface ConsentCallback {
        void afterConsentAction();
    }

    public static void consetnAgeAsk(Activity activity, ConsentCallback callback) {
        callback.afterConsentAction();
    }
}
