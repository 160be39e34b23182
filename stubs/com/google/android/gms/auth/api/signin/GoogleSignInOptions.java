package com.google.android.gms.auth.api.signin;

/** Stand-in for Google's GoogleSignInOptions; the prompt always asks for name and e-mail. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    /** Builds options from others. */
    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
