/*
 * Gathers the values for a customer update through setters only; the class has no getters, and
 * each field stays at its Java default until its setter is called.
 */
package com.ixdadex.imomoko.bean;

/**
 * Body of the customer update request (profile, password, guest details before checkout).
 * The password fields are only filled when change_password is true.
 */
public class UserChangePasswordBean {
    private String firstname;
    private String lastname;
    private String email;
    /**
     * Primitive boolean, so a body built without calling setIs_subscribed says false.
     */
    private boolean is_subscribed;
    /**
     * Also false by default; the three password strings below stay null unless their setters are
     * called.
     */
    private boolean change_password;
    private String current_password;
    private String new_password;
    private String conformation;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public void setChange_password(boolean change_password) {
        this.change_password = change_password;
    }

    public void setCurrent_password(String current_password) {
        this.current_password = current_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setConformation(String conformation) {
        this.conformation = conformation;
    }
}
