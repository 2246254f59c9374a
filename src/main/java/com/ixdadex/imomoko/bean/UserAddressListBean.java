/*
 * Holds a list of addresses, each with name, region, city, street, postcode, phone and country
 * text plus two integer default flags. All fields are read through getters only, and nothing in
 * the file sets them.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Address list reply.
 */
public class UserAddressListBean {
    private List<AddressListResult> data;

    /**
     * Returns the held list itself, or null when unset, so changing the returned list changes this
     * bean.
     */
    public List<AddressListResult> getData() {
        return data;
    }

    /**
     * One address. The default flags are 1 for the default address, else 0.
     */
    public static class AddressListResult {
        private String id;
        private String firstname;
        private String lastname;
        private String region;
        private String city;
        private String street;
        private String postcode;
        private String telephone;
        private String country_id;
        private String country;
        /**
         * As a primitive int, an unset flag stays 0 and so reads as not default; it can never be
         * null.
         */
        private int is_default_billing;
        /**
         * Kept apart from the billing flag; nothing here stops one address from having both flags
         * set, or neither.
         */
        private int is_default_shipping;

        public String getId() {
            return id;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getRegion() {
            return region;
        }

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getCountry() {
            return country;
        }

        public int getIs_default_billing() {
            return is_default_billing;
        }

        public int getIs_default_shipping() {
            return is_default_shipping;
        }
    }
}
