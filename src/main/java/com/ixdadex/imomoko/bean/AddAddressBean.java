package com.ixdadex.imomoko.bean;

import java.io.Serializable;

/**
 * Body of the address update (PUT addresses/<id>), written with Gson; null String fields are left
 * out of the JSON. The default flags are 1 or 0. Serializable so it can travel as an Intent extra.
 */
public class AddAddressBean implements Serializable {
    private int is_default_shipping;
    private int is_default_billing;
    private String country_id;
    private String firstname;
    private String lastname;
    private String region;
    private String city;
    private String street;
    private String postcode;
    private String telephone;

    public void setIs_default_shipping(int is_default_shipping) {
        this.is_default_shipping = is_default_shipping;
    }

    public void setIs_default_billing(int is_default_billing) {
        this.is_default_billing = is_default_billing;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
