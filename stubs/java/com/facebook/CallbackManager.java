/* Stand-in for the Facebook SDK's CallbackManager: not served by the registries here; no Facebook activity
   answers, so no result comes to it. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
