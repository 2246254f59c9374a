package com.ixdadex.imomoko.bean;

/**
 * Body of the sign-out request; HttpTools.DELETE reads access_token from it for the header.
 */
public class UserBackDeleteBean {
    private String access_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
