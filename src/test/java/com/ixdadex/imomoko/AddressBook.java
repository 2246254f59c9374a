package com.ixdadex.imomoko;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Customers and addresses made over HTTP on the running replacement, for the address screens' tests. */
public final class AddressBook {

    private AddressBook() {
    }

    /** Calls the replacement directly and returns its reply. */
    public static JsonObject call(String method, String path, String token, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(Shop.server().baseUrl() + "/api/rest/" + path).openConnection();
            http.setRequestMethod(method);
            if (token != null) {
                http.setRequestProperty("Access-Token", token);
            }
            if (body != null) {
                http.setDoOutput(true);
                http.getOutputStream().write(body.getBytes(UTF_8));
            }
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** Lays the list out so that its rows are bound, and returns row i. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
