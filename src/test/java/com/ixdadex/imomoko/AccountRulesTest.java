package com.ixdadex.imomoko;

import static com.ixdadex.imomoko.Customers.PASSWORD;
import static com.ixdadex.imomoko.Customers.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the shop replacement computes for accounts, called over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void loginNeedsTheCustomersPassword() {
        String name = Customers.register();
        JSONObject wrong = call("POST", "account", null, "{\"username\":\"" + name + "\",\"password\":\"secret2\"}");
        assertEquals("401", wrong.optString("code"));
        assertFalse(wrong.optString("msg").isEmpty());
        assertNull(wrong.optJSONObject("data"));
        JSONObject right = call("POST", "account", null, "{\"username\":\"" + name + "\",\"password\":\"" + PASSWORD + "\"}");
        assertEquals("200", right.optString("code"));
        assertEquals(name + "@mail.example", right.optJSONObject("data").optString("email"));
        assertFalse(right.optJSONObject("data").optString("access_token_secret").isEmpty());
    }

    @Test
    public void anEmailBelongsToOneCustomer() {
        String taken = Customers.register() + "@MAIL.example";
        String name = "n" + System.nanoTime();
        JSONObject register = call("POST", "customers", null, "{\"firstname\":\"A\",\"lastname\":\"B\",\"username\":\"" + name
                + "\",\"email\":\"" + taken + "\",\"password\":\"" + PASSWORD + "\",\"is_subsrcibed\":false}");
        assertEquals("409", register.optString("code"));
        assertEquals("This email is already registered", register.optString("msg"));

        String token = Customers.login(Customers.register(), PASSWORD);
        JSONObject update = call("PUT", "customers/", token,
                "{\"firstname\":\"A\",\"lastname\":\"B\",\"email\":\"" + taken + "\",\"is_subscribed\":true}");
        assertEquals("400", update.optString("code"));
    }

    @Test
    public void logoutDropsOnlyItsToken() {
        String name = Customers.register();
        String first = Customers.login(name, PASSWORD);
        String second = Customers.login(name, PASSWORD);
        assertEquals("200", call("DELETE", "account/", first, null).optString("code"));
        assertNull(Shop.server().accounts.customerOf(first));
        assertEquals("401", call("GET", "account?action=rewardpoint", first, null).optString("code"));
        assertEquals("401", call("DELETE", "account/", first, null).optString("code"));
        JSONObject points = call("GET", "account?action=rewardpoint", second, null);
        assertEquals(0, points.optJSONObject("data").optInt("points_balance", -1));
    }
}
