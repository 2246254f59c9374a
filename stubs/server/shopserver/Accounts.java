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
        /** Reward points balance (GET account?action=rewardpoint). */
        public int points;
        /** Newsletter subscription. */
        public boolean subscribed;
    }

    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Customer> tokens = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();

    /** The customer that a token was issued to, or null. */
    public synchronized Customer customerOf(String token) {
        return tokens.get(token);
    }

    synchronized JsonObject handle(ShopServer.Call call) {
        String action = call.query.get("action");
        switch (call.method + " " + call.resource) {
            case "POST customers":
                return postCustomer(call);
            case "PUT customers":
                return putCustomer(call);
            case "POST account":
                return login(call);
            case "DELETE account":
                return logout(call);
            case "GET account":
                if ("resetpassword".equals(action)) {
                    return resetPassword(call);
                }
                if ("rewardpoint".equals(action)) {
                    return points(call);
                }
                break;
            default:
                break;
        }
        return ShopServer.notFound(call);
    }

    /**
     * POST /api/rest/customers: the guest sign-up when is_guest_buy is "1"; the username and password of a
     * customer (the settings' newsletter popup) set his subscription from is_subsrcibed; else a registration.
     */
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
        String username = ShopServer.string(call.body, "username");
        String password = ShopServer.string(call.body, "password");
        boolean subscribe = Boolean.parseBoolean(ShopServer.string(call.body, "is_subsrcibed"));
        Customer known = find(username);
        if (known != null && known.password.equals(password)) {
            known.subscribed = subscribe;
            return ShopServer.envelope("200", subscribe ? "subscribed" : "unsubscribed", null);
        }
        String refused = refusal(call, null, "firstname", "lastname", "username", "email", "password");
        if (refused == null && known != null) {
            refused = text(call, "This username is already taken", "该用户名已被使用");
        }
        if (refused != null) {
            return ShopServer.envelope("409", refused, null);
        }
        Customer customer = new Customer();
        customer.id = customers.size() + 1;
        customer.username = username;
        customer.password = password;
        customer.subscribed = subscribe;
        update(customer, call.body);
        customers.add(customer);
        return ShopServer.envelope("200", "account created", null);
    }

    /** PUT /api/rest/customers/: the token's customer updates names and email, and the password when asked. */
    private JsonObject putCustomer(ShopServer.Call call) {
        Customer customer = tokens.get(call.token);
        if (customer == null) {
            return ShopServer.envelope("401", "not signed in", null);
        }
        String refused = refusal(call, customer, "firstname", "lastname", "email");
        String newPassword = ShopServer.string(call.body, "new_password");
        if (refused == null && Boolean.parseBoolean(ShopServer.string(call.body, "change_password"))) {
            if (!customer.password.equals(ShopServer.string(call.body, "current_password"))) {
                refused = "the current password is wrong";
            } else if (newPassword == null || newPassword.isEmpty()
                    || !newPassword.equals(ShopServer.string(call.body, "conformation"))) {
                refused = "the new password and its confirmation differ";
            } else {
                customer.password = newPassword;
            }
        }
        if (refused != null) {
            return ShopServer.envelope("400", refused, null);
        }
        update(customer, call.body);
        customer.subscribed = Boolean.parseBoolean(ShopServer.string(call.body, "is_subscribed"));
        return ShopServer.envelope("200", "customer updated", customerData(customer, call.token));
    }

    /** POST /api/rest/account: username or email with the password signs in and issues a token. */
    private JsonObject login(ShopServer.Call call) {
        String name = ShopServer.string(call.body, "username");
        String password = ShopServer.string(call.body, "password");
        for (Customer customer : customers) {
            if (!customer.guest && customer.password.equals(password)
                    && (customer.username.equals(name) || customer.email.equalsIgnoreCase(name))) {
                return ShopServer.envelope("200", "signed in", customerData(customer, issueToken(customer)));
            }
        }
        return ShopServer.envelope("401", "wrong username or password", null);
    }

    /** DELETE /api/rest/account/: drops the token of the Access-Token header. */
    private JsonObject logout(ShopServer.Call call) {
        secrets.remove(call.token);
        return tokens.remove(call.token) == null
                ? ShopServer.envelope("401", "not signed in", null)
                : ShopServer.envelope("200", "signed out", null);
    }

    /** GET /api/rest/account/?action=resetpassword&email=: answers 200 for a customer's email. */
    private JsonObject resetPassword(ShopServer.Call call) {
        // No mail is sent by this stub: it only checks that a non-guest customer has this email,
        // and its reply merely reports a reset link.
        String email = call.query.get("email");
        for (Customer customer : customers) {
            if (!customer.guest && customer.email.equalsIgnoreCase(email)) {
                return ShopServer.envelope("200", "a reset link was sent to " + customer.email, null);
            }
        }
        return ShopServer.envelope("404", "no customer has this email", null);
    }

    /** GET /api/rest/account?action=rewardpoint: the token's customer's points balance. */
    private JsonObject points(ShopServer.Call call) {
        Customer customer = tokens.get(call.token);
        if (customer == null) {
            return ShopServer.envelope("401", "not signed in", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("points_balance", customer.points);
        return ShopServer.envelope("200", "points", data);
    }

    /** Why the body can't be taken: an empty field, or (but for a guest's own details) another customer's email. */
    private String refusal(ShopServer.Call call, Customer self, String... required) {
        for (String key : required) {
            String value = ShopServer.string(call.body, key);
            if (value == null || value.trim().isEmpty()) {
                return text(call, key + " is required", key + " 不能为空");
            }
        }
        String email = ShopServer.string(call.body, "email");
        boolean guest = self != null && self.guest;
        for (Customer customer : customers) {
            if (!guest && customer != self && !customer.guest && customer.email.equalsIgnoreCase(email.trim())) {
                return text(call, "This email is already registered", "该邮箱已被注册");
            }
        }
        return null;
    }

    private static void update(Customer customer, JsonObject body) {
        customer.firstname = ShopServer.string(body, "firstname").trim();
        customer.lastname = ShopServer.string(body, "lastname").trim();
        customer.email = ShopServer.string(body, "email").trim();
    }

    private Customer find(String username) {
        for (Customer customer : customers) {
            if (!customer.guest && customer.username.equals(username)) {
                return customer;
            }
        }
        return null;
    }

    /** A message in the language of the request's Store header ("chinese" or "default"). */
    private static String text(ShopServer.Call call, String english, String chinese) {
        return "chinese".equals(call.store) ? chinese : english;
    }

    private String issueToken(Customer customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customer);
        secrets.put(token, UUID.randomUUID().toString().replace("-", ""));
        return token;
    }

    private JsonObject customerData(Customer customer, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("firstname", customer.firstname);
        data.addProperty("lastname", customer.lastname);
        data.addProperty("email", customer.email);
        data.addProperty("username", customer.username);
        data.addProperty("access_token", token);
        data.addProperty("access_token_secret", secrets.get(token));
        return data;
    }
}
