/*
 * Login request body with setters only: the fields are filled in and then serialized into the
 * request.
 */
package com.ixdadex.imomoko.bean;

/**
 * Body of the login request.
 */
public class LoginPostBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
