package com.google.android.gms.auth.api.signin;

/** Stand-in for Google's GoogleSignInAccount: the account typed at sign-in (null where left empty). */
public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    public GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
