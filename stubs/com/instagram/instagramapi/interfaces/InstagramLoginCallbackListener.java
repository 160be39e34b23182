package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGSession;

/** Stand-in for Instagram's InstagramLoginCallbackListener: how a sign-in ended. */
public interface InstagramLoginCallbackListener {
    void onSuccess(IGSession session);

    void onCancel();

    void onError(InstagramException error);
}
