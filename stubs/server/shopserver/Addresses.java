/*
 * Part of the shop server's stand-in (see ShopServer): customers' addresses, countries and regions, in memory.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Addresses {

    /** Countries and their regions; read from the working directory (the project root). */
    static final String COUNTRIES = "stubs/server/shopserver/countries.json";
    private static final String[] FIELDS = {"firstname", "lastname", "region", "city", "street", "postcode", "telephone", "country_id"};
    private static final String[] REQUIRED = {"firstname", "lastname", "city", "street", "telephone"};
    private static final String[] FLAGS = {"is_default_billing", "is_default_shipping"};

    /** One stored address: its customer and the fields the app reads. */
    private static class Address {
        Accounts.Customer owner;
        JsonObject data = new JsonObject();
    }

    private final ShopServer server;
    private final List<Address> addresses = new ArrayList<>();
    private int lastId;
    private JsonArray countries;

    Addresses(ShopServer server) {
        this.server = server;
    }

    JsonObject handle(ShopServer.Call call) {
        String lookup = call.query.get("country");
        if (call.method.equals("GET") && lookup != null) {
            return lookup(lookup);
        }
        Accounts.Customer customer = server.accounts.customerOf(call.token);
        if (customer == null) {
            return ShopServer.envelope("401", "sign in or sign up as a guest first", null);
        }
        Address address = call.id == null ? null : find(customer, call.id);
        if (call.id != null && address == null && !call.method.equals("POST")) {
            return ShopServer.envelope(call.method.equals("DELETE") ? "400" : "404", "no such address: " + call.id, null);
        }
        switch (call.method) {
            case "GET":
                return address == null ? list(customer) : ShopServer.envelope("200", "address", address.data);
            case "POST":
                address = new Address();
                address.owner = customer;
                return save(address, call.body);
            case "PUT":
                return address == null ? ShopServer.notFound(call) : save(address, call.body);
            case "DELETE":
                if (address == null) {
                    return ShopServer.notFound(call);
                }
                addresses.remove(address);
                return ShopServer.envelope("200", "address deleted", null);
            default:
                return ShopServer.notFound(call);
        }
    }

    private JsonObject list(Accounts.Customer customer) {
        JsonArray data = new JsonArray();
        for (Address address : addresses) {
            if (address.owner == customer) {
                data.add(address.data);
            }
        }
        return ShopServer.envelope("200", data.size() + " addresses", data);
    }

    /** The customer's address with this id, as the address book answers it, or null. */
    public JsonObject address(Accounts.Customer customer, String id) {
        Address address = find(customer, id);
        return address == null ? null : address.data;
    }

    private Address find(Accounts.Customer customer, String id) {
        for (Address address : addresses) {
            if (address.owner == customer && id.equals(ShopServer.string(address.data, "id"))) {
                return address;
            }
        }
        return null;
    }

    /** Adds (no id yet) or updates an address from the sent fields; a field not sent keeps its value. */
    private JsonObject save(Address address, JsonObject body) {
        JsonObject data = address.data.deepCopy();
        for (String key : FIELDS) {
            String value = ShopServer.string(body, key);
            data.addProperty(key, value != null ? value.trim() : data.has(key) ? ShopServer.string(data, key) : "");
        }
        List<String> wrong = new ArrayList<>();
        for (String key : REQUIRED) {
            if (ShopServer.string(data, key).isEmpty()) {
                wrong.add(key);
            }
        }
        JsonObject country = country(ShopServer.string(data, "country_id"));
        if (country == null) {
            wrong.add("country_id");
        } else if (country.has("regions") && !hasName(country.getAsJsonArray("regions"), ShopServer.string(data, "region"))) {
            wrong.add("region");
        }
        if (!wrong.isEmpty()) {
            return ShopServer.envelope("400", "missing or unknown: " + String.join(", ", wrong), null);
        }
        data.addProperty("country", ShopServer.string(country, "name"));
        for (String flag : FLAGS) {
            int on = "1".equals(ShopServer.string(body.has(flag) ? body : data, flag)) ? 1 : 0;
            data.addProperty(flag, on);
            for (Address other : addresses) {
                if (on == 1 && other != address && other.owner == address.owner) {
                    other.data.addProperty(flag, 0);
                }
            }
        }
        if (!data.has("id")) {
            data.addProperty("id", String.valueOf(++lastId));
            addresses.add(address);
        }
        address.data = data;
        return ShopServer.envelope("200", "address saved", data);
    }

    /** GET addresses?country=country: all countries; ?country=region: the regions of each country that has any. */
    private JsonObject lookup(String kind) {
        JsonObject data = new JsonObject();
        JsonArray all = new JsonArray();
        for (JsonElement element : countries()) {
            JsonObject country = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("code", ShopServer.string(country, "code"));
            entry.addProperty("name", ShopServer.string(country, "name"));
            all.add(entry);
            if (kind.equals("region") && country.has("regions")) {
                data.add(ShopServer.string(country, "code"), country.get("regions").deepCopy());
            }
        }
        if (kind.equals("country")) {
            data.add("default", all);
        } else if (!kind.equals("region")) {
            return ShopServer.envelope("400", "unknown lookup: " + kind, null);
        }
        return ShopServer.envelope("200", kind, data);
    }

    private JsonObject country(String code) {
        for (JsonElement element : countries()) {
            if (ShopServer.string(element.getAsJsonObject(), "code").equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasName(JsonArray entries, String name) {
        for (JsonElement entry : entries) {
            if (ShopServer.string(entry.getAsJsonObject(), "name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray countries() {
        if (countries == null) {
            try {
                countries = JsonParser.parseString(Files.readString(Paths.get(COUNTRIES))).getAsJsonArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return countries;
    }
}
