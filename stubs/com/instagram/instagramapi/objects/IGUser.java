package com.instagram.instagramapi.objects;

/** Stand-in for Instagram's IGUser. */
public class IGUser {
    private final String username;

    public IGUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
