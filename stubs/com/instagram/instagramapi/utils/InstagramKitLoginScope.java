package com.instagram.instagramapi.utils;

/** Stand-in for Instagram's InstagramKitLoginScope: the permission scopes a sign-in asks for. */
public class InstagramKitLoginScope {
    public static final String BASIC = "basic";
    public static final String COMMENTS = "comments";
}
