package com.instagram.instagramapi.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramLoginCallbackListener;

/**
 * Stand-in for Instagram's InstagramLoginButton: a click opens a dialog asking for the user name. OK signs that
 * name in and reports success (an empty name reports an error); Cancel or back reports cancel.
 */
public class InstagramLoginButton extends Button {
    private String[] scopes;
    private InstagramLoginCallbackListener callback;

    public InstagramLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showPrompt());
    }

    public void setScopes(String[] scopes) {
        this.scopes = scopes;
    }

    public void setInstagramLoginCallback(InstagramLoginCallbackListener callback) {
        this.callback = callback;
    }

    private void showPrompt() {
        final EditText userName = new EditText(getContext());
        userName.setHint("User name");
        new AlertDialog.Builder(getContext())
                .setTitle("Sign in with Instagram")
                .setMessage(scopes == null ? null : "Access: " + String.join(", ", scopes))
                .setView(userName)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = userName.getText().toString().trim();
                    if (callback == null) {
                        return;
                    }
                    if (name.isEmpty()) {
                        callback.onError(new InstagramException("No user name was given"));
                    } else {
                        callback.onSuccess(InstagramEngine.getInstance(getContext()).signIn(name));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
