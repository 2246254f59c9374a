/*
 * Adds, reads, changes and deletes addresses with tokens from Shop.guest, checking the default
 * flags, that each customer sees only their own addresses, and which fields, countries and regions
 * are accepted. The helpers get and flags read an address back by id, so the assertions check what
 * the server stored rather than what a call answered.
 */
package com.ixdadex.imomoko;

import static com.ixdadex.imomoko.AddressBook.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the shop replacement keeps for addresses, called over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    @Test
    public void eachCustomerHasAtMostOneDefaultOfEachKind() {
        String token = Shop.guest();
        String other = Shop.guest();
        String a = add(token, "1 A St", 1, 1);
        // Made between a and b, so the last assertion shows that one customer's flag changes leave
        // another's default alone.
        String otherDefault = add(other, "1 Other St", 1, 1);
        // Adding b as default shipping takes that flag from a: a ends with billing 1 shipping 0, b
        // with billing 0 shipping 1.
        String b = add(token, "2 B St", 0, 1);
        assertEquals("billing 1 shipping 0|billing 0 shipping 1", flags(token, a) + "|" + flags(token, b));
        // Only is_default_billing is sent, so b keeps its shipping flag while a loses its billing
        // flag.
        Shop.call("PUT", "/api/rest/addresses/" + b, token, "{\"is_default_billing\":1}");
        assertEquals("billing 0 shipping 0|billing 1 shipping 1", flags(token, a) + "|" + flags(token, b));
        // Clearing both flags on b hands neither back to a, so the customer can end with no
        // default at all.
        Shop.call("PUT", "/api/rest/addresses/" + b, token, "{\"is_default_billing\":0,\"is_default_shipping\":0,\"street\":\"3 B St\"}");
        assertEquals("billing 0 shipping 0|billing 0 shipping 0", flags(token, a) + "|" + flags(token, b));
        // The partial update changed the street but kept the region New York set by
        // AddressBook.add.
        assertEquals("3 B St New York", get(token, b).get("street").getAsString() + " " + get(token, b).get("region").getAsString());
        assertEquals("billing 1 shipping 1", flags(other, otherDefault));
    }

    @Test
    public void anotherCustomersAddressIsNotVisibleAndDeleteRemovesOnlyYourOwn() {
        String token = Shop.guest();
        String stranger = Shop.guest();
        String id = add(token, "4 Mine St", 0, 0);
        // For a stranger the address is missing from the list, reading or changing it answers 404
        // and deleting it 400; the owner's copy stays unchanged.
        assertEquals(0, AddressBook.list(stranger).size());
        assertEquals("404", Shop.call("GET", "/api/rest/addresses/" + id, stranger, null).get("code").getAsString());
        assertEquals("404", Shop.call("PUT", "/api/rest/addresses/" + id, stranger, "{\"street\":\"x\"}").get("code").getAsString());
        assertEquals("400", Shop.call("DELETE", "/api/rest/addresses/" + id, stranger, null).get("code").getAsString());
        assertEquals("4 Mine St", get(token, id).get("street").getAsString());
        assertEquals("401", Shop.call("GET", "/api/rest/addresses", null, null).get("code").getAsString());

        assertEquals("200", Shop.call("DELETE", "/api/rest/addresses/" + id, token, null).get("code").getAsString());
        assertEquals(0, AddressBook.list(token).size());
        assertEquals("404", Shop.call("GET", "/api/rest/addresses/" + id, token, null).get("code").getAsString());
        // After the delete the owner gets the same 404 and 400 a stranger gets.
        assertEquals("400", Shop.call("DELETE", "/api/rest/addresses/" + id, token, null).get("code").getAsString());
    }

    @Test
    public void addressesNeedTheirFieldsAKnownCountryAndOneOfItsRegions() {
        String token = Shop.guest();
        // Bayern is no US region, so region joins the missing fields, listed in the order
        // lastname, city, street, telephone, region.
        JsonObject reply = Shop.call("POST", "/api/rest/addresses/", token, "{\"firstname\":\"Ann\",\"country_id\":\"US\",\"region\":\"Bayern\"}");
        assertEquals("400 missing or unknown: lastname, city, street, telephone, region",
                reply.get("code").getAsString() + " " + reply.get("msg").getAsString());
        reply = Shop.call("POST", "/api/rest/addresses/", token, "{\"firstname\":\"A\",\"lastname\":\"B\",\"city\":\"C\",\"street\":\"D\",\"telephone\":\"1\",\"country_id\":\"XX\"}");
        assertEquals("missing or unknown: country_id", reply.get("msg").getAsString());
        // GB has no region list, so this address is accepted without one and the reply spells the
        // country out as United Kingdom.
        reply = Shop.call("POST", "/api/rest/addresses/", token, "{\"firstname\":\"A\",\"lastname\":\"B\",\"city\":\"London\",\"street\":\"D\",\"telephone\":\"1\",\"country_id\":\"GB\"}");
        assertEquals("200 United Kingdom", reply.get("code").getAsString() + " " + reply.getAsJsonObject("data").get("country").getAsString());
        assertEquals(1, AddressBook.list(token).size());

        StringBuilder countries = new StringBuilder();
        // The country list needs no token and keeps the order CN, US, CA, DE, GB.
        for (JsonElement country : Shop.call("GET", "/api/rest/addresses?country=country", null, null).getAsJsonObject("data").getAsJsonArray("default")) {
            countries.append(country.getAsJsonObject().get("code").getAsString()).append(' ');
        }
        assertEquals("CN US CA DE GB ", countries.toString());
        JsonObject regions = Shop.call("GET", "/api/rest/addresses?country=region", token, null).getAsJsonObject("data");
        // Only US, CA and DE have regions; the second Canadian entry is Ontario, and the listed
        // country CN has none.
        assertEquals("[US, CA, DE]", regions.keySet().toString());
        assertEquals("{\"code\":\"ON\",\"name\":\"Ontario\"}", regions.getAsJsonArray("CA").get(1).toString());
        assertFalse(regions.has("CN"));
        // The country query accepts country and region; city answers 400.
        assertTrue(Shop.call("GET", "/api/rest/addresses?country=city", token, null).get("code").getAsString().equals("400"));
    }

    private static JsonObject get(String token, String id) {
        return Shop.call("GET", "/api/rest/addresses/" + id, token, null).getAsJsonObject("data");
    }

    private static String flags(String token, String id) {
        JsonObject address = get(token, id);
        return "billing " + address.get("is_default_billing").getAsInt() + " shipping " + address.get("is_default_shipping").getAsInt();
    }
}
