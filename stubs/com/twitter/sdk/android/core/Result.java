package com.twitter.sdk.android.core;

/** Stand-in for Twitter's Result: the value a call returned. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
