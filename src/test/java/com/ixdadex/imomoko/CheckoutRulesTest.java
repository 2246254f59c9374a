/*
 * Builds carts with Shop.guest tokens or a bare device id, applies codes, chooses shipping, then
 * places, cancels, removes and pays orders, asserting the reply codes and money amounts. The
 * helpers wrap the requests: code keeps just the reply code, coupon posts a code, order posts a
 * quote with shipping and payment methods and an optional card, and column gathers one field of
 * each row. The amounts rest on the catalog prices these replies show: 101 at 18.00, 102 at 25.60,
 * 103 at 45.00.
 */
package com.ixdadex.imomoko;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The rules the shop replacement computes for carts, coupons, orders and payment, called over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    private static List<String> column(JsonObject reply, String key) {
        List<String> values = new ArrayList<>();
        // Cart and order list replies keep their rows under data, order details under items, so
        // the helper reads whichever key the reply has.
        for (JsonElement row : reply.getAsJsonArray(reply.has("data") ? "data" : "items")) {
            values.add(row.getAsJsonObject().get(key).getAsString());
        }
        return values;
    }

    private static String code(String method, String path, String token, String body) {
        return Shop.call(method, "/api/rest/" + path, token, body).get("code").getAsString();
    }

    private static String coupon(String token, String code) {
        return code("POST", "coupon", token, "{\"code\":\"" + code + "\"}");
    }

    private static JsonObject order(String token, String quote, String shipping, String payment, String card) {
        // The payment object is appended only when a card is given; with null the body carries
        // just the quote and the two methods.
        return Shop.call("POST", "/api/rest/orders/", token, "{\"quote_id\":\"" + quote + "\",\"shipping_method\":\"" + shipping
                + "\",\"method\":\"" + payment + "\"" + (card == null ? "" : ",\"payment\":" + card) + "}");
    }

    private static String card(String number, String month, String year) {
        return "{\"cc_type\":\"VI\",\"cc_number\":\"" + number + "\",\"cc_cid\":\"123\",\"cc_exp_month\":\"" + month
                + "\",\"cc_exp_year\":\"" + year + "\"}";
    }

    @Test
    public void quantitiesAndDeletesChangeTheLines() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 2);
        List<String> items = column(Carts.get(token), "item_id");
        String put = "{\"items\":{\"" + items.get(0) + "\":\"%s\"}}";
        // 41 and a non-number are refused with 400 while 4 passes; an item id not in the cart
        // gives 404.
        assertEquals("400", code("PUT", "cart", token, String.format(put, "41")));
        assertEquals("400", code("PUT", "cart", token, String.format(put, "two")));
        assertEquals("404", code("PUT", "cart", token, "{\"items\":{\"999999\":\"1\"}}"));
        assertEquals("200", code("PUT", "cart", token, String.format(put, "4")));
        assertEquals(asList("4", "2"), column(Carts.get(token), "qty"));
        // Four of product 101 at 18.00 make 72.00; the second line stays 2 × 25.60 = 51.20.
        assertEquals(asList("72.00", "51.20"), column(Carts.get(token), "row_total"));
        // A quantity of 0 removes the line, leaving only the second item; deleting that removed
        // line later answers 404.
        assertEquals("200", code("PUT", "cart", token, String.format(put, "0")));
        assertEquals(asList(items.get(1)), column(Carts.get(token), "item_id"));
        assertEquals("404", code("DELETE", "cart?id=" + items.get(0), token, null));
        Carts.add(token, "103", 1);
        assertEquals("200", code("DELETE", "cart?id=" + items.get(1), token, null));
        assertEquals(asList("103"), column(Carts.get(token), "product_id"));
        // id=0 matches no line yet empties the whole cart.
        assertEquals("200", code("DELETE", "cart?id=0", token, null));
        assertEquals(0, Carts.get(token).getAsJsonArray("data").size());
    }

    @Test
    public void codesLowerTheRowTotals() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 2);
        assertEquals("404", coupon(token, "NOSUCH"));
        assertEquals(asList("18.00", "51.20"), column(Carts.get(token), "row_total_discount"));
        assertEquals("200", coupon(token, "save10"));
        // The lowercase save10 is accepted and takes 10 percent: 18.00 × 0.9 = 16.20 and 51.20 ×
        // 0.9 = 46.08.
        assertEquals(asList("16.20", "46.08"), column(Carts.get(token), "row_total_discount"));
        assertEquals("200", coupon(token, "WELCOME15"));
        // WELCOME15 replaces SAVE10 instead of adding to it: 18.00 × 0.85 = 15.30 and 51.20 × 0.85
        // = 43.52.
        assertEquals(asList("15.30", "43.52"), column(Carts.get(token), "row_total_discount"));
        // Sending the code already applied again, in lowercase, answers 400.
        assertEquals("400", coupon(token, "welcome15"));
        assertEquals("200", coupon(token, "GIFT20"));
        // GIFT20 comes on top of the percent: 20.00 off 15.30 + 43.52 = 58.82 brings the first row
        // to 0.00, and the remaining 4.70 leaves 43.52 − 4.70 = 38.82.
        assertEquals(asList("0.00", "38.82"), column(Carts.get(token), "row_total_discount"));
        assertEquals("200", coupon(token, "GIFT50"));
        // With GIFT50 as well, the fixed amounts exceed what is left and no row goes below 0.00;
        // row_total itself never changes.
        assertEquals(asList("0.00", "0.00"), column(Carts.get(token), "row_total_discount"));
        assertEquals(asList("18.00", "51.20"), column(Carts.get(token), "row_total"));
    }

    @Test
    public void theOrderTakesTheCartsItemsAndTotal() {
        String token = Shop.guest();
        String home = AddressBook.add(token, "1 Home St", 0, 0);
        String abroad = Shop.call("POST", "/api/rest/addresses/", token, "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"country_id\":\"DE\","
                + "\"region\":\"Berlin\",\"city\":\"Berlin\",\"street\":\"2 Ring\",\"postcode\":\"10115\",\"telephone\":\"555\"}")
                .getAsJsonObject("data").get("id").getAsString();
        Carts.add(token, "103", 2);
        Carts.add(token, "101", 1);
        String quote = Carts.quote(token);
        assertEquals(asList("Flat Rate 15.00", "Express 45.00"), methods(Carts.ship(token, quote, abroad)));
        // The German address gets a 45.00 express, the New York one a 20.00 express plus free
        // shipping.
        assertEquals(asList("Flat Rate 15.00", "Express 20.00", "Free Shipping 0.00"), methods(Carts.ship(token, quote, home)));
        String other = Shop.guest();
        // Another customer's address is refused with 400, and another customer's token on this
        // quote gets 404.
        assertEquals("400", Carts.ship(token, quote, AddressBook.add(other, "3 Other St", 0, 0)).get("code").getAsString());
        assertEquals("404", Carts.ship(other, quote, home).get("code").getAsString());

        coupon(token, "SAVE10");
        // After SAVE10 free shipping is no longer offered, and ordering with it is refused with
        // 400, as is the payment method cash.
        assertEquals(asList("Flat Rate 15.00", "Express 20.00"), methods(Carts.ship(token, quote, home)));
        assertEquals("400", order(token, quote, "freeshipping_freeshipping", "paypal_standard", null).get("code").getAsString());
        assertEquals("400", order(token, quote, "express_express", "cash", null).get("code").getAsString());
        // A too-short number and an expiry in 2001 fail with their own messages, while month 1 of
        // year 99 is accepted.
        assertEquals("Invalid credit card data.", order(token, quote, "express_express", "authorizenet", card("41", "1", "99")).get("msg").getAsString());
        assertEquals("Incorrect credit card expiration date.",
                order(token, quote, "express_express", "authorizenet", card("4111111111111111", "12", "2001")).get("msg").getAsString());
        JsonObject placed = order(token, quote, "express_express", "authorizenet", card("4111111111111111", "1", "99"));
        // 2 × 45.00 + 18.00 = 108.00, less 10 percent is 97.20, plus the 20.00 express gives
        // 117.20.
        assertEquals("117.20", placed.getAsJsonObject("data").get("grand_total").getAsString());
        JsonObject details = Carts.order(token, placed.getAsJsonObject("data").get("order_id").getAsString());
        assertEquals("pending_payment 20.00 117.20 true", details.get("status").getAsString() + " " + details.get("shipping_amount").getAsString()
                + " " + details.get("grand_total").getAsString() + " " + details.get("cancancel").getAsBoolean());
        assertEquals(asList("Vitamin C Glow Serum 30ml", "Gentle Foam Cleanser 150ml"), column(details, "name"));
        assertEquals(asList("45.00", "18.00"), column(details, "price"));
        assertEquals(asList("2", "1"), column(details, "qty_ordered"));
        // Item rows keep the cart's order, and their row totals already have the 10 percent taken
        // off.
        assertEquals(asList("81.00", "16.20"), column(details, "row_total"));
        assertEquals(0, Carts.get(token).getAsJsonArray("data").size());
        Carts.add(token, "101", 1);
        // Placing the order empties the cart, and the next item starts a cart with a new quote id.
        assertNotEquals(quote, Carts.quote(token));
    }

    private static List<String> methods(JsonObject reply) {
        List<String> methods = new ArrayList<>();
        for (JsonElement m : reply.getAsJsonObject("data").getAsJsonArray("shippingmethod")) {
            methods.add(m.getAsJsonObject().get("method_title").getAsString() + " " + m.getAsJsonObject().get("price").getAsString());
        }
        return methods;
    }

    @Test
    public void cancelThenRemoveAndPayOnlyWhatAwaitsPayment() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        String id = Carts.order(token).getAsJsonObject("data").get("order_id").getAsString();
        String pay = "{\"order_id\":\"" + id + "\",\"payment\":{\"method\":\"%s\"}}";
        // The order was placed with paypal_standard; paying it by authorizenet is refused with
        // 400.
        assertEquals("400", code("POST", "payment", token, String.format(pay, "authorizenet")));
        assertEquals("404", code("DELETE", "orders/" + id, Shop.guest(), null));
        assertEquals("404", code("GET", "orders/" + id, Shop.guest(), null));
        // The first DELETE cancels the order; it stays listed as canceled, cancancel turns false,
        // and paying it is refused.
        assertEquals("200", code("DELETE", "orders/" + id, token, null));
        JsonObject canceled = Carts.order(token, id);
        assertEquals("canceled false", canceled.get("status").getAsString() + " " + canceled.get("cancancel").getAsBoolean());
        assertEquals("400", code("POST", "payment", token, String.format(pay, "paypal_standard")));
        assertEquals(asList("canceled"), column(Shop.call("GET", "/api/rest/orders/", token, null), "status"));
        // A second DELETE removes the canceled order, so reading it gives 404 and the list is
        // empty.
        assertEquals("200", code("DELETE", "orders/" + id, token, null));
        assertEquals("404", code("GET", "orders/" + id, token, null));
        assertEquals(0, Shop.call("GET", "/api/rest/orders/", token, null).getAsJsonArray("data").size());
    }

    @Test
    public void onlyACartWithoutCustomerAnswersSb() {
        String device = UUID.randomUUID().toString();
        // With a device id and no token the cart belongs to the device and its quote id is sb;
        // preparing that quote for an order answers 401.
        assertEquals("200", Shop.call("POST", "/api/rest/cart", null, "{\"id\":\"101\",\"qty\":\"1\"}", device).get("code").getAsString());
        assertEquals(asList("sb"), column(Shop.call("GET", "/api/rest/cart", null, null, device), "quote_id"));
        assertEquals("401", Shop.call("PUT", "/api/rest/orders/sb", null, "{}", device).get("code").getAsString());
        // Another device sees an empty cart, while no token and no device, or an unknown token,
        // answer 401.
        assertEquals(0, Shop.call("GET", "/api/rest/cart", null, null, UUID.randomUUID().toString()).getAsJsonArray("data").size());
        assertEquals("401", code("GET", "cart", null, null));
        assertEquals("401", Carts.add("nobody", "101", 1));

        String guest = Shop.guest();
        Carts.add(guest, "101", 1);
        // A guest's cart gets a numeric quote id, and the sb quote is not found for that guest.
        assertTrue(Carts.quote(guest).matches("[0-9]+"));
        assertEquals("404", Carts.ship(guest, "sb", AddressBook.add(guest, "1 Main St", 0, 0)).get("code").getAsString());
    }
}
