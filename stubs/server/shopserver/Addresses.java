/*
 * Part of the shop server's stand-in (see ShopServer): customers' addresses, countries and regions, in memory.
 */
package shopserver;

import com.google.gson.JsonObject;

public class Addresses {

    private final ShopServer server;

    Addresses(ShopServer server) {
        this.server = server;
    }

    JsonObject handle(ShopServer.Call call) {
        return ShopServer.notFound(call);
    }
}
