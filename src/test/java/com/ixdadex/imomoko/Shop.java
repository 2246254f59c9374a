package com.ixdadex.imomoko;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The running shop replacement that the app's HttpPath points at, a wait for its replies, direct calls to it, a guest
 * stored as the splash screen stores one, and list rows. */
public final class Shop {

    private static ShopServer server;
    private static int port;

    private Shop() {
    }

    /** Starts the replacement once and points the app at it (HttpPath reads shop.base.url when first loaded). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
            System.setProperty("shop.base.url", server.baseUrl());
        }
        return server;
    }

    /** Stops the replacement; the next server() starts a fresh one on the same port. */
    public static synchronized void stop() {
        server();
        server.stop();
        server = null;
    }

    /** Runs the main looper, where replies are delivered, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the shop's reply");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends one request (token and body may be null) and returns the parsed reply. */
    public static JsonObject call(String method, String path, String token, String body) {
        return call(method, path, token, body, null);
    }

    /** Sends one request with the app's device id (Mid header) too, when device is not null. */
    public static JsonObject call(String method, String path, String token, String body, String device) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Shop.server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Access-Token", token);
            }
            if (device != null) {
                c.setRequestProperty("Mid", device);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs up a new guest and stores its token the way SplashActivity does; returns the token. */
    public static String guest() {
        JsonObject guest = call("POST", "/api/rest/customers", null, "{\"is_guest_buy\":\"1\"}").getAsJsonObject("data");
        Context context = RuntimeEnvironment.getApplication();
        CommonPrefences.setIsGuest(context, true);
        CommonPrefences.setGuestToken(context, guest.get("access_token").getAsString());
        new LMSharedPreferences(context).putString("guest_username", guest.get("username").getAsString());
        return guest.get("access_token").getAsString();
    }

    /** The laid-out row at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id in every row of the list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
