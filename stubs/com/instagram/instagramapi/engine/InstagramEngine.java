package com.instagram.instagramapi.engine;

import android.content.Context;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;

/** Stand-in for Instagram's InstagramEngine: the user details are those of the user name typed at sign-in. */
public class InstagramEngine {
    private static final InstagramEngine INSTANCE = new InstagramEngine();
    private String userName;

    public static InstagramEngine getInstance(Context context) {
        return INSTANCE;
    }

    /** Stand-in only: InstagramLoginButton signs in the user name typed in its prompt. */
    public IGSession signIn(String userName) {
        this.userName = userName;
        return new IGSession();
    }

    public void getUserDetails(InstagramAPIResponseCallback<IGUser> callback) {
        if (userName != null) {
            callback.onResponse(new IGUser(userName), new IGPagInfo());
        } else {
            callback.onFailure(new InstagramException("No user is signed in"));
        }
    }
}
