/*
 * Part of the shop server's stand-in (see ShopServer): customers, their tokens and account calls, in memory.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    /** A shop customer; guests are created by the app's guest sign-up. */
    public static class Customer {
        public int id;
        public boolean guest;
        public String firstname = "";
        public String lastname = "";
        public String email = "";
        public String username = "";
        public String password = "";
    }

    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Customer> tokens = new HashMap<>();

    /** The customer that a token was issued to, or null. */
    public synchronized Customer customerOf(String token) {
        return tokens.get(token);
    }

    JsonObject handle(ShopServer.Call call) {
        if (call.resource.equals("customers") && call.method.equals("POST")) {
            return postCustomer(call);
        }
        return ShopServer.notFound(call);
    }

    /** POST /api/rest/customers: the guest sign-up when is_guest_buy is "1". */
    private JsonObject postCustomer(ShopServer.Call call) {
        if ("1".equals(ShopServer.string(call.body, "is_guest_buy"))) {
            Customer guest = new Customer();
            guest.guest = true;
            guest.id = customers.size() + 1;
            guest.firstname = "Guest";
            guest.lastname = String.valueOf(guest.id);
            guest.username = "guest" + guest.id;
            guest.email = guest.username + "@guest.shop.example";
            customers.add(guest);
            return ShopServer.envelope("200", "guest created", customerData(guest, issueToken(guest)));
        }
        return ShopServer.envelope("400", "unsupported customer request", null);
    }

    private String issueToken(Customer customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customer);
        return token;
    }

    private static JsonObject customerData(Customer customer, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("firstname", customer.firstname);
        data.addProperty("lastname", customer.lastname);
        data.addProperty("email", customer.email);
        data.addProperty("username", customer.username);
        data.addProperty("access_token", token);
        return data;
    }
}
