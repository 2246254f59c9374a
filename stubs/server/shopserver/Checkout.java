/*
 * Part of the shop server's stand-in (see ShopServer): carts, coupons, orders and payment, in memory.
 */
package shopserver;

import com.google.gson.JsonObject;

public class Checkout {

    private final ShopServer server;

    Checkout(ShopServer server) {
        this.server = server;
    }

    JsonObject handle(ShopServer.Call call) {
        return ShopServer.notFound(call);
    }
}
