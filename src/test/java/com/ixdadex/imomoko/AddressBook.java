package com.ixdadex.imomoko;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

/** Customers and addresses made over HTTP on the running replacement, for the address screens' tests. */
public final class AddressBook {

    private AddressBook() {
    }

    /** Calls the replacement directly and returns its reply. */
    public static JsonObject call(String method, String path, String token, String body) {
        return Shop.call(method, "/api/rest/" + path, token, body);
    }

    /** A new customer's token from the guest sign-up. */
    public static String guest() {
        return call("POST", "customers", null, "{\"is_guest_buy\":\"1\"}").getAsJsonObject("data").get("access_token").getAsString();
    }

    /** Signs the app in as a new customer, under the keys SplashActivity (guest) or UserLoginActivity (logged in) writes. */
    public static String signIn(Context context, boolean loggedIn) {
        String token = guest();
        if (loggedIn) {
            CommonPrefences.setIsLogin(context, true);
            new LMSharedPreferences(context).putString("access_token", token);
        } else {
            CommonPrefences.setIsGuest(context, true);
            CommonPrefences.setGuestToken(context, token);
        }
        return token;
    }

    /** Adds an address in New York; returns its id. */
    public static String add(String token, String street, int billing, int shipping) {
        String body = "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"country_id\":\"US\",\"region\":\"New York\",\"city\":\"Albany\","
                + "\"street\":\"" + street + "\",\"postcode\":\"12207\",\"telephone\":\"555-0101\","
                + "\"is_default_billing\":" + billing + ",\"is_default_shipping\":" + shipping + "}";
        return call("POST", "addresses/", token, body).getAsJsonObject("data").get("id").getAsString();
    }

    /** The customer's addresses as the replacement lists them. */
    public static JsonArray list(String token) {
        return call("GET", "addresses", token, null).getAsJsonArray("data");
    }
}
