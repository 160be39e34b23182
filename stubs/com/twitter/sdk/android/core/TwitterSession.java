package com.twitter.sdk.android.core;

/** Stand-in for Twitter's TwitterSession: the account typed at sign-in (null where left empty). */
public class TwitterSession {
    private final String userName;
    private final String email;

    public TwitterSession(String userName, String email) {
        this.userName = userName;
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    /** Stand-in only: the e-mail that TwitterAuthClient.requestEmail reports. */
    public String getEmail() {
        return email;
    }
}
