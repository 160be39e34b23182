package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

import java.util.Collection;

import standin.signin.AccountPromptActivity;

/**
 * Stand-in for Facebook's LoginManager: sign-in opens the account prompt (name, e-mail, gender); OK reports
 * success with a token carrying the typed account, Cancel or back reports cancel.
 */
public class LoginManager {
    /** Request code of the prompt; below 0x10000 as FragmentActivity requires. */
    public static final int REQUEST_CODE = 0xFACE;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new LoginResult(new AccessToken(
                        data.getStringExtra(AccountPromptActivity.EXTRA_NAME),
                        data.getStringExtra(AccountPromptActivity.EXTRA_EMAIL),
                        data.getStringExtra(AccountPromptActivity.EXTRA_GENDER))));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The permissions are ignored here, unlike Facebook's, which asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent prompt = AccountPromptActivity.intent(activity, "Facebook", true);
        activity.startActivityForResult(prompt, REQUEST_CODE);
    }
}
