package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

/** Stand-in part of Facebook's CallbackManager: hands each result to the handler registered for its request code. */
public class CallbackManagerImpl implements CallbackManager {
    /** Handles the results of one request code. */
    public interface Handler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Handler> handlers = new SparseArray<>();

    public void registerCallback(int requestCode, Handler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
