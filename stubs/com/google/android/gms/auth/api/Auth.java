package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import standin.signin.AccountPromptActivity;

/**
 * Stand-in for Google's Auth: the sign-in intent opens the account prompt (name, e-mail); its result data gives
 * the account, and no data (Cancel or back) gives a failed result.
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return AccountPromptActivity.intent(client.getContext(), "Google", false);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status("sign-in cancelled"));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(
                    data.getStringExtra(AccountPromptActivity.EXTRA_NAME),
                    data.getStringExtra(AccountPromptActivity.EXTRA_EMAIL)), new Status("success"));
        }
    };
}
