package com.ixdadex.imomoko;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The running shop replacement that the app's HttpPath points at, and a wait for its replies. */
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
}
