package com.instagram.instagramapi.objects;

/** Stand-in for Instagram's IGSession; the signed-in user name is kept by InstagramEngine. */
public class IGSession {
}
