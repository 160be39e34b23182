package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Stand-in for Twitter's TwitterAuthClient: the e-mail is the one typed at sign-in. */
public class TwitterAuthClient {
    /**
     * Answers at once from the session instead of asking Twitter's servers.
     */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session.getEmail() != null) {
            callback.success(new Result<>(session.getEmail()));
        } else {
            callback.failure(new TwitterException("No e-mail address was given at sign-in"));
        }
    }
}
