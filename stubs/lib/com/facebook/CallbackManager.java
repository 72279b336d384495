// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // No Facebook activity is ever started here, so no result belongs to this manager.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
