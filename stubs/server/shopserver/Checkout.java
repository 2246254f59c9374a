/*
 * Part of the shop server's stand-in (see ShopServer): carts, coupons, orders and payment, in memory.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Checkout {

    private final ShopServer server;
    /** Cart lines per Access-Token (user or guest): product id -> quantity, in the order first added. */
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();

    Checkout(ShopServer server) {
        this.server = server;
    }

    /** A copy of the cart of a token (product id -> quantity); empty when nothing was added. */
    public Map<String, Integer> cart(String token) {
        synchronized (server) {
            return new LinkedHashMap<>(carts.getOrDefault(token, Collections.emptyMap()));
        }
    }

    JsonObject handle(ShopServer.Call call) {
        if (call.resource.equals("cart") && call.method.equals("POST")) {
            return addToCart(call);
        }
        return ShopServer.notFound(call);
    }

    /** POST /api/rest/cart {"id": product id, "qty": "1"}: adds the quantity to the token's cart while stock lasts. */
    private JsonObject addToCart(ShopServer.Call call) {
        if (server.accounts.customerOf(call.token) == null) {
            return ShopServer.envelope("401", "Please sign in", null);
        }
        Catalog.Product product = server.catalog.product(ShopServer.string(call.body, "id"));
        if (product == null) {
            return ShopServer.envelope("404", "no such product", null);
        }
        String qty = String.valueOf(ShopServer.string(call.body, "qty"));
        if (!qty.matches("[1-9][0-9]{0,3}")) {
            return ShopServer.envelope("400", "invalid quantity", null);
        }
        Map<String, Integer> cart = carts.computeIfAbsent(call.token, t -> new LinkedHashMap<>());
        int total = cart.getOrDefault(product.id, 0) + Integer.parseInt(qty);
        if (total > product.stock) {
            return ShopServer.envelope("400", "Only " + product.stock + " of " + product.name + " in stock", null);
        }
        cart.put(product.id, total);
        JsonObject data = new JsonObject();
        data.addProperty("id", product.id);
        data.addProperty("qty", String.valueOf(total));
        return ShopServer.envelope("200", product.name + " added to your cart", data);
    }
}
