package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGPagInfo;

/** Stand-in for Instagram's InstagramAPIResponseCallback. */
public interface InstagramAPIResponseCallback<T> {
    void onResponse(T responseObject, IGPagInfo pageInfo);

    void onFailure(InstagramException exception);
}
