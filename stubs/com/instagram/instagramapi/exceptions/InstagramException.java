package com.instagram.instagramapi.exceptions;

/** Stand-in for Instagram's InstagramException. */
public class InstagramException extends Exception {
    public InstagramException(String message) {
        super(message);
    }
}
