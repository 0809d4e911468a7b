// Stand-in for the tellato ads library's GdprActivity: no consent form here; it answers
// RESULT_OK at once.
package com.tellato.android.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;

public class GdprActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
