package com.ixdadex.imomoko;

import android.content.Context;

import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Customers of the running shop replacement, made and signed in over HTTP as the app's calls do. */
public final class Customers {

    public static final String PASSWORD = "secret1";

    private Customers() {
    }

    /** Sends one call to the replacement and returns its reply. */
    public static JSONObject call(String method, String path, String token, String json) {
        try {
            return new JSONObject(Shop.call(method, "/api/rest/" + path, token, json).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new customer with a unique username (its email is username@mail.example) and PASSWORD. */
    public static String register() {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        call("POST", "customers", null, "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"username\":\"" + name
                + "\",\"email\":\"" + name + "@mail.example\",\"password\":\"" + PASSWORD + "\",\"is_subsrcibed\":false}");
        return name;
    }

    /** Signs the customer in and returns the token (null when refused). */
    public static String login(String name, String password) {
        JSONObject data = call("POST", "account", null,
                "{\"username\":\"" + name + "\",\"password\":\"" + password + "\"}").optJSONObject("data");
        return data == null ? null : data.optString("access_token");
    }

    /** Registers a customer and stores his sign-in in the app the way UserLoginActivity does; returns the token. */
    public static String signIn(Context context) {
        String name = register();
        String token = login(name, PASSWORD);
        LMSharedPreferences lsp = new LMSharedPreferences(context);
        lsp.putString("username", name);
        lsp.putString("access_token", token);
        lsp.putString("firstname", "Ann");
        lsp.putString("lastname", "Lee");
        lsp.putString("email", name + "@mail.example");
        CommonPrefences.setIsLogin(context, true);
        return token;
    }
}
