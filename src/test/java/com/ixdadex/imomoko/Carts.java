package com.ixdadex.imomoko;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Carts and orders made over HTTP on the running replacement, as the app's calls make them. */
public final class Carts {

    private Carts() {
    }

    /** Adds qty of a product to the token's cart; returns the reply's code. */
    public static String add(String token, String product, int qty) {
        return Shop.call("POST", "/api/rest/cart", token, "{\"id\":\"" + product + "\",\"qty\":\"" + qty + "\"}")
                .get("code").getAsString();
    }

    /** The token's cart as GET /api/rest/cart answers it. */
    public static JsonObject get(String token) {
        return Shop.call("GET", "/api/rest/cart", token, null);
    }

    /** The token's cart as GET /api/rest/cart lists it: product id -> quantity. */
    public static Map<String, Integer> lines(String token) {
        Map<String, Integer> lines = new LinkedHashMap<>();
        get(token).getAsJsonArray("data").forEach(row -> lines.put(row.getAsJsonObject().get("product_id").getAsString(),
                row.getAsJsonObject().get("qty").getAsInt()));
        return lines;
    }

    /** The cart's quote_id (of its first row). */
    public static String quote(String token) {
        return get(token).getAsJsonArray("data").get(0).getAsJsonObject().get("quote_id").getAsString();
    }

    /** Sets both addresses of the cart and answers the shipping methods' reply. */
    public static JsonObject ship(String token, String quote, String address) {
        return Shop.call("PUT", "/api/rest/orders/" + quote, token,
                "{\"shippingaddress_id\":\"" + address + "\",\"billingaddress_id\":\"" + address + "\"}");
    }

    /** Orders the token's cart (with a new address in New York) by flat rate and PayPal; returns the reply. */
    public static JsonObject order(String token) {
        String quote = quote(token);
        ship(token, quote, AddressBook.add(token, "5 Order St", 0, 0));
        return Shop.call("POST", "/api/rest/orders/", token,
                "{\"quote_id\":\"" + quote + "\",\"shipping_method\":\"flatrate_flatrate\",\"method\":\"paypal_standard\"}");
    }

    /** The data of an order as GET /api/rest/orders/{id} answers it. */
    public static JsonObject order(String token, String id) {
        return Shop.call("GET", "/api/rest/orders/" + id, token, null).getAsJsonObject("data");
    }
}
