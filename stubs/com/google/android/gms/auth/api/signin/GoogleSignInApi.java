/*
 * Has only two methods; Google's interface also offers silentSignIn, signOut and revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google's GoogleSignInApi (see Auth.GoogleSignInApi). */
public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
