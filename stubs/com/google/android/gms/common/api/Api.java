package com.google.android.gms.common.api;

/** Stand-in for Google's Api: names an API with options of type O. */
public final class Api<O> {
}
