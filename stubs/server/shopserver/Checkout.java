/*
 * Part of the shop server's stand-in (see ShopServer): carts, coupons, orders and payment, in memory.
 * A cart belongs to the token it was filled with (a customer's or a guest's). A device that has no token at all
 * (its guest sign-up failed) still gets a cart, kept by its device id (Mid header); the shop cannot tie that cart
 * to a customer, so it answers quote_id "sb" and the app has the shopper sign in before checkout. Orders
 * belong to customers, guests included. The payment providers are a stand-in that answers unpaid: every
 * order stays pending_payment.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Checkout {

    /** Coupon codes the shop knows: a discount code takes a percentage off each row, a gift code an amount off the cart. */
    private static final Map<String, String> COUPONS = Map.of("SAVE10", "10%", "WELCOME15", "15%", "GIFT20", "20.00", "GIFT50", "50.00");
    /** Payment methods: the card gateway, and the providers that the payment page hands the shopper to. */
    private static final Map<String, String> PAYMENTS = Map.of("authorizenet", "Credit card", "paypal_standard", "PayPal", "alipay_payment", "Alipay");
    private static final String HOME_COUNTRY = "US";
    private static final BigDecimal FREE_SHIPPING_FROM = new BigDecimal("100.00");

    /** One cart line: a product and its quantity, under the item id the app changes and deletes it by. */
    private static class Line {
        int item;
        Catalog.Product product;
        int qty;
    }

    private static class Cart {
        final int quote;
        Map<String, Line> lines = new LinkedHashMap<>();
        String discount;
        Set<String> gifts = new LinkedHashSet<>();
        String shippingAddress;
        String billingAddress;

        Cart(int quote) {
            this.quote = quote;
        }
    }

    private static class Order {
        int id;
        Accounts.Customer owner;
        String created;
        String status = "pending_payment";
        String payment;
        String shippingMethod;
        BigDecimal shipping;
        BigDecimal total;
        JsonArray items = new JsonArray();
    }

    private final ShopServer server;
    private final Map<String, Cart> carts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int lastQuote;
    private int lastItem;
    private int lastOrder;

    Checkout(ShopServer server) {
        this.server = server;
    }

    JsonObject handle(ShopServer.Call call) {
        Accounts.Customer customer = server.accounts.customerOf(call.token);
        boolean tokenless = call.token == null || call.token.isEmpty();
        if (customer == null && (!tokenless || call.device == null)) {
            return ShopServer.envelope("401", "Please sign in", null);
        }
        Cart cart = carts.computeIfAbsent(tokenless ? "device " + call.device : call.token, t -> new Cart(++lastQuote));
        switch (call.method + " " + call.resource) {
            case "GET cart":
                return cartReply(customer == null ? "sb" : String.valueOf(cart.quote), cart);
            case "POST cart":
                return addToCart(cart, call.body);
            case "PUT cart":
                return updateCart(cart, call.body);
            case "DELETE cart":
                return removeFromCart(cart, call.query.get("id"));
            case "POST coupon":
                return addCoupon(cart, String.valueOf(ShopServer.string(call.body, "code")).trim().toUpperCase());
            default:
                break;
        }
        if (customer == null) {
            return ShopServer.envelope("401", "Please sign in to check out", null);
        }
        Order order = order(customer, call.id);
        switch (call.method + " " + call.resource) {
            case "PUT orders":
                return setAddresses(call, cart);
            case "POST orders":
                return placeOrder(call, cart, customer);
            case "POST payment":
                return payPage(call, order(customer, ShopServer.string(call.body, "order_id")));
            case "GET orders":
                if (call.id == null) {
                    return orderList(customer);
                }
                return order == null ? ShopServer.envelope("404", "no such order", null) : ShopServer.envelope("200", "order", details(order));
            case "DELETE orders":
                return cancel(order);
            default:
                return ShopServer.notFound(call);
        }
    }

    private Order order(Accounts.Customer customer, String id) {
        for (Order order : orders) {
            if (order.owner == customer && String.valueOf(order.id).equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** POST /api/rest/cart {"id": product id, "qty": "1"}: adds the quantity to the token's cart while stock lasts. */
    private JsonObject addToCart(Cart cart, JsonObject body) {
        Catalog.Product product = server.catalog.product(ShopServer.string(body, "id"));
        if (product == null) {
            return ShopServer.envelope("404", "no such product", null);
        }
        String qty = String.valueOf(ShopServer.string(body, "qty"));
        if (!qty.matches("[1-9][0-9]{0,3}")) {
            return ShopServer.envelope("400", "invalid quantity", null);
        }
        Line line = cart.lines.get(product.id);
        int total = (line == null ? 0 : line.qty) + Integer.parseInt(qty);
        if (total > product.stock) {
            return outOfStock(product);
        }
        if (line == null) {
            line = new Line();
            line.item = ++lastItem;
            line.product = product;
            cart.lines.put(product.id, line);
        }
        line.qty = total;
        JsonObject data = new JsonObject();
        data.addProperty("id", product.id);
        data.addProperty("item_id", String.valueOf(line.item));
        data.addProperty("qty", String.valueOf(total));
        return ShopServer.envelope("200", product.name + " added to your cart", data);
    }

    private static JsonObject outOfStock(Catalog.Product product) {
        return ShopServer.envelope("400", "Only " + product.stock + " of " + product.name + " in stock", null);
    }

    /** GET /api/rest/cart: the lines with their totals after the cart's codes. */
    private JsonObject cartReply(String quote, Cart cart) {
        JsonArray data = new JsonArray();
        List<BigDecimal> totals = rowTotals(cart);
        int i = 0;
        for (Line line : cart.lines.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("quote_id", quote);
            row.addProperty("item_id", String.valueOf(line.item));
            row.addProperty("product_id", line.product.id);
            row.addProperty("img_url", server.catalog.imageUrl(line.product.id));
            row.addProperty("name", line.product.name);
            row.addProperty("shortname", line.product.shortname);
            row.addProperty("sku", line.product.sku);
            row.addProperty("price", line.product.finalPrice);
            row.addProperty("qty", String.valueOf(line.qty));
            row.addProperty("row_total", rowTotal(line).toString());
            row.addProperty("row_total_discount", totals.get(i++).toString());
            data.add(row);
        }
        return ShopServer.envelope("200", data.size() + " items", data);
    }

    private static BigDecimal rowTotal(Line line) {
        return new BigDecimal(line.product.finalPrice).multiply(BigDecimal.valueOf(line.qty)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Row totals after the codes: the discount code's share off each row, then the gift codes' amount off the rows in turn. */
    private static List<BigDecimal> rowTotals(Cart cart) {
        String percent = cart.discount == null ? "0" : COUPONS.get(cart.discount).replace("%", "");
        BigDecimal keep = BigDecimal.ONE.subtract(new BigDecimal(percent).movePointLeft(2));
        BigDecimal gift = BigDecimal.ZERO;
        for (String code : cart.gifts) {
            gift = gift.add(new BigDecimal(COUPONS.get(code)));
        }
        List<BigDecimal> totals = new ArrayList<>();
        for (Line line : cart.lines.values()) {
            BigDecimal row = rowTotal(line).multiply(keep).setScale(2, RoundingMode.HALF_UP);
            BigDecimal off = gift.min(row);
            gift = gift.subtract(off);
            totals.add(row.subtract(off));
        }
        return totals;
    }

    private static BigDecimal sum(List<BigDecimal> amounts) {
        return amounts.stream().reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
    }

    private static Line line(Cart cart, String item) {
        for (Line line : cart.lines.values()) {
            if (String.valueOf(line.item).equals(item)) {
                return line;
            }
        }
        return null;
    }

    /** PUT /api/rest/cart {"items": {item_id: qty}}: sets the quantities; 0 removes the line. */
    private JsonObject updateCart(Cart cart, JsonObject body) {
        JsonElement items = body.get("items");
        if (items == null || !items.isJsonObject()) {
            return ShopServer.envelope("400", "no items sent", null);
        }
        for (Map.Entry<String, JsonElement> entry : items.getAsJsonObject().entrySet()) {
            Line line = line(cart, entry.getKey());
            String qty = entry.getValue().getAsString().trim();
            if (line == null) {
                return ShopServer.envelope("404", "no such cart item: " + entry.getKey(), null);
            }
            if (!qty.matches("[0-9]{1,4}")) {
                return ShopServer.envelope("400", "invalid quantity: " + qty, null);
            }
            if (Integer.parseInt(qty) > line.product.stock) {
                return outOfStock(line.product);
            }
            line.qty = Integer.parseInt(qty);
            if (line.qty == 0) {
                cart.lines.remove(line.product.id);
            }
        }
        return ShopServer.envelope("200", "cart updated", null);
    }

    /** DELETE /api/rest/cart?id=item_id removes a line; id=0 empties the cart. */
    private JsonObject removeFromCart(Cart cart, String item) {
        if ("0".equals(item)) {
            cart.lines.clear();
            return ShopServer.envelope("200", "cart emptied", null);
        }
        Line line = line(cart, item);
        if (line == null) {
            return ShopServer.envelope("404", "no such cart item: " + item, null);
        }
        cart.lines.remove(line.product.id);
        return ShopServer.envelope("200", line.product.name + " removed", null);
    }

    /** POST /api/rest/coupon {"code"}: a known discount code replaces the cart's one; gift codes add up, each once. */
    private JsonObject addCoupon(Cart cart, String code) {
        String value = COUPONS.get(code);
        if (value == null) {
            return ShopServer.envelope("404", "The code \"" + code + "\" is not valid", null);
        }
        if (code.equals(cart.discount) || cart.gifts.contains(code)) {
            return ShopServer.envelope("400", "The code \"" + code + "\" is already applied", null);
        }
        if (value.endsWith("%")) {
            cart.discount = code;
        } else {
            cart.gifts.add(code);
        }
        return ShopServer.envelope("200", "The code \"" + code + "\" was applied", null);
    }

    /** The customer's address with this id, as the address book answers it, or null. */
    private JsonObject address(String token, String id) {
        Accounts.Customer customer = server.accounts.customerOf(token);
        return id == null || customer == null ? null : server.addresses.address(customer, id);
    }

    /**
     * The shipping methods to an address: flat rate per item; express, dearer abroad; free shipping at home
     * once the cart's total after codes reaches FREE_SHIPPING_FROM.
     */
    private static JsonArray methods(Cart cart, JsonObject address) {
        int items = cart.lines.values().stream().mapToInt(l -> l.qty).sum();
        boolean home = HOME_COUNTRY.equals(ShopServer.string(address, "country_id"));
        JsonArray methods = new JsonArray();
        method(methods, "flatrate_flatrate", "Flat Rate", new BigDecimal("5.00").multiply(BigDecimal.valueOf(items)));
        method(methods, "express_express", "Express", new BigDecimal(home ? "20.00" : "45.00"));
        if (home && sum(rowTotals(cart)).compareTo(FREE_SHIPPING_FROM) >= 0) {
            method(methods, "freeshipping_freeshipping", "Free Shipping", new BigDecimal("0.00"));
        }
        return methods;
    }

    private static void method(JsonArray methods, String code, String title, BigDecimal price) {
        JsonObject method = new JsonObject();
        method.addProperty("code", code);
        method.addProperty("method_title", title);
        method.addProperty("price", price.toString());
        methods.add(method);
    }

    /** The token's cart if quote is its id, else null. */
    private static Cart quote(Cart cart, String quote) {
        return String.valueOf(cart.quote).equals(quote) ? cart : null;
    }

    /** PUT /api/rest/orders/{quote_id} {shippingaddress_id, billingaddress_id}: keeps the addresses, answers the shipping methods. */
    private JsonObject setAddresses(ShopServer.Call call, Cart cart) {
        if (quote(cart, call.id) == null) {
            return ShopServer.envelope("404", "no such cart: " + call.id, null);
        }
        String shipping = ShopServer.string(call.body, "shippingaddress_id");
        String billing = ShopServer.string(call.body, "billingaddress_id");
        JsonObject address = address(call.token, shipping);
        if (address == null || address(call.token, billing) == null) {
            return ShopServer.envelope("400", "choose a shipping and a billing address of yours", null);
        }
        cart.shippingAddress = shipping;
        cart.billingAddress = billing;
        JsonObject data = new JsonObject();
        data.add("shippingmethod", methods(cart, address));
        return ShopServer.envelope("200", "shipping methods", data);
    }

    /** POST /api/rest/orders/ {quote_id, shipping_method, method, payment}: turns the cart into an order and empties it. */
    private JsonObject placeOrder(ShopServer.Call call, Cart cart, Accounts.Customer customer) {
        if (quote(cart, ShopServer.string(call.body, "quote_id")) == null || cart.lines.isEmpty()) {
            return ShopServer.envelope("404", "no such cart, or it is empty", null);
        }
        JsonObject address = address(call.token, cart.shippingAddress);
        if (address == null || address(call.token, cart.billingAddress) == null) {
            return ShopServer.envelope("400", "choose the addresses first", null);
        }
        JsonObject shipping = null;
        for (JsonElement method : methods(cart, address)) {
            if (method.getAsJsonObject().get("code").getAsString().equals(ShopServer.string(call.body, "shipping_method"))) {
                shipping = method.getAsJsonObject();
            }
        }
        String payment = String.valueOf(ShopServer.string(call.body, "method"));
        if (shipping == null || !PAYMENTS.containsKey(payment)) {
            return ShopServer.envelope("400", "choose a shipping method and a payment method", null);
        }
        if (payment.equals("authorizenet")) {
            String refused = cardRefusal(call.body.get("payment"));
            if (refused != null) {
                return ShopServer.envelope("400", refused, null);
            }
        }
        Order order = new Order();
        order.id = ++lastOrder;
        order.owner = customer;
        order.created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        order.payment = payment;
        order.shippingMethod = shipping.get("method_title").getAsString();
        order.shipping = shipping.get("price").getAsBigDecimal();
        List<BigDecimal> totals = rowTotals(cart);
        int i = 0;
        for (Line line : cart.lines.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("item_id", String.valueOf(line.item));
            item.addProperty("product_id", line.product.id);
            item.addProperty("image", server.catalog.imageUrl(line.product.id));
            item.addProperty("name", line.product.name);
            item.addProperty("sku", line.product.sku);
            item.addProperty("price", line.product.finalPrice);
            item.addProperty("qty_ordered", String.valueOf(line.qty));
            item.addProperty("row_total", totals.get(i++).toString());
            order.items.add(item);
        }
        order.total = sum(totals).add(order.shipping);
        orders.add(order);
        carts.remove(call.token);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", String.valueOf(order.id));
        data.addProperty("increment_id", increment(order));
        data.addProperty("paymentmethod", payment);
        data.addProperty("grand_total", order.total.toString());
        return ShopServer.envelope("200", "Order " + increment(order) + " placed, awaiting payment", data);
    }

    /** Why the card can't be taken (type, number, code, expiry), or null; the gateway itself never answers paid. */
    private static String cardRefusal(JsonElement payment) {
        JsonObject card = payment != null && payment.isJsonObject() ? payment.getAsJsonObject() : new JsonObject();
        String month = String.valueOf(ShopServer.string(card, "cc_exp_month"));
        String year = String.valueOf(ShopServer.string(card, "cc_exp_year"));
        if (!String.valueOf(ShopServer.string(card, "cc_type")).matches("VI|MC|DI")
                || !String.valueOf(ShopServer.string(card, "cc_number")).matches("[0-9]{13,19}")
                || !String.valueOf(ShopServer.string(card, "cc_cid")).matches("[0-9]{3,4}")
                || !month.matches("0?[1-9]|1[0-2]") || !year.matches("[0-9]{2}|[0-9]{4}")) {
            return "Invalid credit card data.";
        }
        YearMonth expiry = YearMonth.of(Integer.parseInt(year) + (year.length() == 2 ? 2000 : 0), Integer.parseInt(month));
        return expiry.isBefore(YearMonth.now()) ? "Incorrect credit card expiration date." : null;
    }

    private static String increment(Order order) {
        return String.valueOf(100000000 + order.id);
    }

    private static JsonObject summary(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", String.valueOf(order.id));
        data.addProperty("increment_id", increment(order));
        data.addProperty("grand_total", order.total.toString());
        data.addProperty("created_at", order.created);
        data.addProperty("status", order.status);
        return data;
    }

    private static JsonObject details(Order order) {
        JsonObject data = summary(order);
        data.addProperty("shipping_amount", order.shipping.toString());
        data.addProperty("shipping_description", order.shippingMethod);
        data.addProperty("payment_method", order.payment);
        data.addProperty("cancancel", order.status.equals("pending_payment"));
        data.add("items", order.items);
        return data;
    }

    /** GET /api/rest/orders/: the customer's orders, newest first. */
    private JsonObject orderList(Accounts.Customer customer) {
        JsonArray data = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).owner == customer) {
                data.add(summary(orders.get(i)));
            }
        }
        return ShopServer.envelope("200", data.size() + " orders", data);
    }

    /** DELETE /api/rest/orders/{id}: an order awaiting payment is canceled; a canceled one is removed. */
    private JsonObject cancel(Order order) {
        if (order == null) {
            return ShopServer.envelope("404", "no such order", null);
        }
        if (order.status.equals("pending_payment")) {
            order.status = "canceled";
            return ShopServer.envelope("200", "Order " + increment(order) + " canceled", null);
        }
        orders.remove(order);
        return ShopServer.envelope("200", "Order " + increment(order) + " removed", null);
    }

    /** POST /api/rest/payment {order_id, payment: {method}}: the page that would hand the shopper to PayPal or Alipay. */
    private static JsonObject payPage(ShopServer.Call call, Order order) {
        JsonElement payment = call.body.get("payment");
        String method = String.valueOf(payment != null && payment.isJsonObject() ? ShopServer.string(payment.getAsJsonObject(), "method") : null);
        if (order == null || !order.status.equals("pending_payment") || method.equals("authorizenet") || !PAYMENTS.containsKey(method)) {
            return ShopServer.envelope("400", "no order awaiting payment by this method", null);
        }
        String provider = PAYMENTS.get(method);
        call.page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + provider + "</title></head><body>"
                + "<h3>Order #" + increment(order) + "</h3><p>Amount due: $" + order.total + "</p>"
                + "<p>You are being taken to " + provider + " to pay.</p>"
                + "<p>" + provider + " is a stand-in here: the payment stays unpaid and the order awaits payment.</p></body></html>";
        return ShopServer.envelope("200", "payment page", null);
    }
}
