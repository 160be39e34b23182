package com.instagram.instagramapi.objects;

/** Stand-in for Instagram's IGPagInfo (paging of an answer); the stand-in's answers have one page. */
public class IGPagInfo {
}
