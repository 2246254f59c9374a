package com.ixdadex.imomoko;

import android.content.Context;

import com.google.gson.JsonElement;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

import java.util.UUID;

/** Customers of the running shop replacement, made and signed in over HTTP as the app's calls do. */
public final class Customers {

    public static final String PASSWORD = "secret1";

    private Customers() {
    }

    /** Registers a new customer with a unique username (its email is username@mail.example) and PASSWORD. */
    public static String register() {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        register(name, name + "@mail.example");
        return name;
    }

    /** Registers a new customer with this username, email and PASSWORD. */
    public static void register(String name, String email) {
        Shop.call("POST", "/api/rest/customers", null, "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"username\":\"" + name
                + "\",\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\",\"is_subsrcibed\":false}");
    }

    /** Signs the customer in and returns the token (null when refused). */
    public static String login(String name, String password) {
        JsonElement data = Shop.call("POST", "/api/rest/account", null,
                "{\"username\":\"" + name + "\",\"password\":\"" + password + "\"}").get("data");
        return data == null ? null : data.getAsJsonObject().get("access_token").getAsString();
    }

    /** Registers a customer and stores his session and profile under UserLoginActivity's keys; returns the token. */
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
