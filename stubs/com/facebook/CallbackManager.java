package com.facebook;

import android.content.Intent;

/** Stand-in for Facebook's CallbackManager: the activity passes every result to it. */
public interface CallbackManager {
    /** Returns true when the request code was one of its registered ones. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
