// Stand-in for the Facebook SDK's CallbackManager: hands activity results to the share callbacks
// registered with it; nothing is shared here, so no result is ever one of them.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
