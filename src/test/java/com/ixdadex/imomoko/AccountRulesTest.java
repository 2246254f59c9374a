/*
 * Registers customers, logs them in and checks what the account endpoints answer: a login needs
 * the right password, an email has one owner, and a logout ends only the token it is sent with.
 */
package com.ixdadex.imomoko;

import static com.ixdadex.imomoko.Customers.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the shop replacement computes for accounts, called over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void loginNeedsTheCustomersPassword() {
        String name = Customers.register();
        // secret2 differs from Customers.PASSWORD, so this login must fail with 401, a non-empty
        // message and no data.
        JsonObject wrong = Shop.call("POST", "/api/rest/account", null, "{\"username\":\"" + name + "\",\"password\":\"secret2\"}");
        assertEquals("401", wrong.get("code").getAsString());
        assertFalse(wrong.get("msg").getAsString().isEmpty());
        assertNull(wrong.get("data"));
        JsonObject right = Shop.call("POST", "/api/rest/account", null, "{\"username\":\"" + name + "\",\"password\":\"" + PASSWORD + "\"}");
        assertEquals("200", right.get("code").getAsString());
        // The email is the registered name at mail.example, and the reply carries a non-empty
        // access token secret.
        assertEquals(name + "@mail.example", right.getAsJsonObject("data").get("email").getAsString());
        assertFalse(right.getAsJsonObject("data").get("access_token_secret").getAsString().isEmpty());
    }

    @Test
    public void anEmailBelongsToOneCustomer() {
        // Only the domain's case differs from the registered address, and registering with it
        // still answers 409, so the email check ignores case here.
        String taken = Customers.register() + "@MAIL.example";
        String name = "n" + System.nanoTime();
        JsonObject register = Shop.call("POST", "/api/rest/customers", null, "{\"firstname\":\"A\",\"lastname\":\"B\",\"username\":\"" + name
                + "\",\"email\":\"" + taken + "\",\"password\":\"" + PASSWORD + "\",\"is_subsrcibed\":false}");
        assertEquals("409", register.get("code").getAsString());
        assertEquals("This email is already registered", register.get("msg").getAsString());

        String token = Customers.login(Customers.register(), PASSWORD);
        // Changing another customer's email to the taken one is refused with 400, not the 409 that
        // registration gives.
        JsonObject update = Shop.call("PUT", "/api/rest/customers/", token,
                "{\"firstname\":\"A\",\"lastname\":\"B\",\"email\":\"" + taken + "\",\"is_subscribed\":true}");
        assertEquals("400", update.get("code").getAsString());
    }

    @Test
    public void logoutDropsOnlyItsToken() {
        String name = Customers.register();
        String first = Customers.login(name, PASSWORD);
        String second = Customers.login(name, PASSWORD);
        assertEquals("200", Shop.call("DELETE", "/api/rest/account/", first, null).get("code").getAsString());
        // Logout removes the token from the server's account records; the same token then gets
        // 401, both for reading points and for a second logout.
        assertNull(Shop.server().accounts.customerOf(first));
        assertEquals("401", Shop.call("GET", "/api/rest/account?action=rewardpoint", first, null).get("code").getAsString());
        assertEquals("401", Shop.call("DELETE", "/api/rest/account/", first, null).get("code").getAsString());
        JsonObject points = Shop.call("GET", "/api/rest/account?action=rewardpoint", second, null);
        // The second token of the same customer still works, and a new customer has a balance of 0
        // points.
        assertEquals(0, points.getAsJsonObject("data").get("points_balance").getAsInt());
    }
}
