package com.ixdadex.imomoko;

import com.google.gson.JsonArray;

/** Addresses made over HTTP on the running replacement, for the address screens' tests. */
public final class AddressBook {

    private AddressBook() {
    }

    /** Adds an address in New York; returns its id. */
    public static String add(String token, String street, int billing, int shipping) {
        String body = "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"country_id\":\"US\",\"region\":\"New York\",\"city\":\"Albany\","
                + "\"street\":\"" + street + "\",\"postcode\":\"12207\",\"telephone\":\"555-0101\","
                + "\"is_default_billing\":" + billing + ",\"is_default_shipping\":" + shipping + "}";
        return Shop.call("POST", "/api/rest/addresses/", token, body).getAsJsonObject("data").get("id").getAsString();
    }

    /** The customer's addresses as the replacement lists them. */
    public static JsonArray list(String token) {
        return Shop.call("GET", "/api/rest/addresses", token, null).getAsJsonArray("data");
    }
}
