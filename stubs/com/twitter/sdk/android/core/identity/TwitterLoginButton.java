package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.signin.AccountPromptActivity;

/**
 * Stand-in for Twitter's TwitterLoginButton: a click opens the account prompt (name, e-mail) for result; the
 * activity passes the result back through onActivityResult, which reports a session or a failure.
 */
public class TwitterLoginButton extends Button {
    /** Request code of the prompt; below 0x10000 as FragmentActivity requires. */
    public static final int REQUEST_CODE = 0x7717;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            Activity activity = AccountPromptActivity.activityOf(getContext());
            activity.startActivityForResult(AccountPromptActivity.intent(activity, "Twitter", false), REQUEST_CODE);
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.success(new Result<>(new TwitterSession(
                    data.getStringExtra(AccountPromptActivity.EXTRA_NAME),
                    data.getStringExtra(AccountPromptActivity.EXTRA_EMAIL))));
        } else {
            callback.failure(new TwitterException("Sign-in was cancelled"));
        }
    }
}
