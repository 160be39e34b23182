package com.google.android.gms.common;

/** Stand-in for Google's ConnectionResult; the stand-in client never fails to connect, so none is made. */
public class ConnectionResult {
}
