package com.facebook;

/** Stand-in for Facebook's AccessToken: carries the account typed at sign-in (null where left empty). */
public class AccessToken {
    final String name, email, gender;

    public AccessToken(String name, String email, String gender) {
        this.name = name;
        this.email = email;
        this.gender = gender;
    }
}
