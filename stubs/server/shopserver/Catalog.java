/*
 * Part of the shop server's stand-in (see ShopServer): categories, brands, products, banners and deals, search, reviews and wishlists, in memory.
 */
package shopserver;

import com.google.gson.JsonObject;

public class Catalog {

    private final ShopServer server;

    Catalog(ShopServer server) {
        this.server = server;
    }

    JsonObject handle(ShopServer.Call call) {
        return ShopServer.notFound(call);
    }
}
