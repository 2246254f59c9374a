package com.ixdadex.imomoko.bean;

/**
 * Body of the customer request used for registration and for the newsletter subscription.
 * The key is_subsrcibed is spelled the way the server expects it.
 */
public class RegisterPostBean {
    private String firstname;
    private String lastname;
    private String username;
    private String email;
    private String password;
    private boolean is_subsrcibed;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIs_subsrcibed(boolean is_subsrcibed) {
        this.is_subsrcibed = is_subsrcibed;
    }
}
