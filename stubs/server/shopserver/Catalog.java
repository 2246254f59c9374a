/*
 * Part of the shop server's stand-in (see ShopServer): categories, brands, products, banners and deals, search, reviews and wishlists, in memory.
 * The catalog comes from catalog.json next to this file (read from the project root); product images are plain
 * one-colour PNGs made here and served under /images/<name>.png.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Catalog {

    /** Brand section letters, in the order of the brands screen's letter index; X and Z go out unlabelled (it adds them itself). */
    static final String LABELS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    static class Category {
        String id;
        String name;
        List<Category> child = new ArrayList<>();
    }

    static class Brand {
        String id;
        String name;
    }

    /** A product of the catalog; the brand is a brand id, prices are decimal strings. */
    public static class Product {
        public String id;
        public String sku;
        public String name;
        public String shortname;
        public String brand;
        public String price;
        public String finalPrice;
        public int stock;
        public int sold;
        String added;
        boolean pick;
        List<String> categories = new ArrayList<>();
        String description;
    }

    static class Deal {
        String product;
        int hours;
    }

    static class Banner {
        String type;
        String id;
        List<String> products = new ArrayList<>();
    }

    static class Review {
        String product;
        String nickname;
        int stars;
        String title;
        String detail;
        String createdAt;
    }

    static class Data {
        List<Category> categories;
        List<Brand> brands;
        List<Product> products;
        List<Deal> deals;
        List<Banner> banners;
        List<Review> reviews;
    }

    private final ShopServer server;
    private final Data data;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, String> brandNames = new HashMap<>();
    private final long started = System.currentTimeMillis() / 1000;
    /** Wishlist lines per customer: wishlist_item_id -> product id. */
    private final Map<Accounts.Customer, Map<String, String>> wishlists = new HashMap<>();
    private int lastWishlistItem;

    Catalog(ShopServer server) {
        this.server = server;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/shopserver/catalog.json"))) {
            data = new Gson().fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json not readable", e);
        }
        data.products.forEach(p -> products.put(p.id, p));
        data.brands.forEach(b -> brandNames.put(b.id, b.name));
    }

    /** The product with this id, or null. */
    public Product product(String id) {
        return products.get(id);
    }

    /** URL of the placeholder image with this name, e.g. a product id. */
    public String imageUrl(String name) {
        return server.baseUrl() + "/images/" + name + ".png";
    }

    JsonObject handle(ShopServer.Call call) {
        switch (call.method + " " + call.resource + (call.id == null ? "" : "/")) {
            case "GET categorys":
                return ShopServer.envelope("200", "categories", categories(data.categories));
            case "GET brands":
                return brands();
            case "GET products":
                return ShopServer.envelope("200", "products", page(sorted(inCategory(call.query.get("category_id")), call.query), call.query));
            case "GET products/":
                return details(products.get(call.id));
            case "GET active":
                return active(String.valueOf(call.query.get("action")));
            case "GET catalogsearch":
                return search(call.query);
            case "GET review":
                return reviews(call.query.get("id"));
            case "POST review":
                return postReview(call.body);
            case "GET wishlist":
            case "POST wishlist":
            case "DELETE wishlist/":
                return wishlist(call);
            default:
                return ShopServer.notFound(call);
        }
    }

    private JsonArray categories(List<Category> list) {
        JsonArray out = new JsonArray();
        for (Category c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("thumbnail", imageUrl("category-" + c.id));
            o.add("child", categories(c.child));
            out.add(o);
        }
        return out;
    }

    /** Brand sections {label, mDataBean[]} by first letter; the X and Z sections are labelled "". */
    private JsonObject brands() {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (String label : LABELS.split("")) {
            sections.put(label, new JsonArray());
        }
        for (Brand b : data.brands) {
            char first = Character.toUpperCase(b.name.charAt(0));
            String label = Character.isDigit(first) ? "#" : String.valueOf(first);
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("name", b.name);
            sections.get(label).add(o);
        }
        JsonArray main = new JsonArray();
        sections.forEach((label, brands) -> {
            JsonObject section = new JsonObject();
            section.addProperty("label", label.equals("X") || label.equals("Z") ? "" : label);
            section.add("mDataBean", brands);
            main.add(section);
        });
        JsonObject reply = ShopServer.envelope("200", "brands", null);
        reply.add("mainData", main);
        return reply;
    }

    /** Products filed under the category, one of its descendants, or the brand with that id; all for no id. */
    private List<Product> inCategory(String id) {
        if (id == null) {
            return new ArrayList<>(products.values());
        }
        List<String> ids = new ArrayList<>();
        collect(data.categories, id, false, ids);
        return products.values().stream()
                .filter(p -> p.brand.equals(id) || p.categories.stream().anyMatch(ids::contains))
                .collect(Collectors.toList());
    }

    private static void collect(List<Category> list, String id, boolean inside, List<String> ids) {
        for (Category c : list) {
            boolean in = inside || c.id.equals(id);
            if (in) {
                ids.add(c.id);
            }
            collect(c.child, id, in, ids);
        }
    }

    /** Sorts by order=rated (average stars), selling (units sold) or price (final price), dir=asc|desc; else keeps catalog order. */
    private List<Product> sorted(List<Product> list, Map<String, String> query) {
        Comparator<Product> by;
        switch (String.valueOf(query.get("order"))) {
            case "rated":
                by = Comparator.comparingDouble(this::rating);
                break;
            case "selling":
                by = Comparator.comparingInt(p -> p.sold);
                break;
            case "price":
                by = Comparator.comparing(p -> new BigDecimal(p.finalPrice));
                break;
            default:
                return list;
        }
        list.sort("desc".equals(query.get("dir")) ? by.reversed() : by);
        return list;
    }

    private double rating(Product p) {
        return reviewsOf(p.id).mapToInt(r -> r.stars).average().orElse(0);
    }

    /** Page "page" (from 1) of "size" items; all items when no size is given. */
    private JsonArray page(List<Product> list, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(Math.max(1, list.size()))));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        return items(list.stream().skip((long) (page - 1) * size).limit(size));
    }

    private JsonArray items(Stream<Product> list) {
        JsonArray out = new JsonArray();
        list.forEach(p -> out.add(item(p)));
        return out;
    }

    private JsonObject item(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("entity_id", p.id);
        o.addProperty("sku", p.sku);
        o.addProperty("name", p.name);
        o.addProperty("shortname", p.shortname);
        o.addProperty("brand", p.brand);
        o.addProperty("brand_value", brandNames.get(p.brand));
        o.addProperty("price", p.price);
        o.addProperty("final_price", p.finalPrice);
        o.addProperty("image_url", imageUrl(p.id));
        o.addProperty("is_saleable", p.stock > 0);
        return o;
    }

    private JsonObject details(Product p) {
        if (p == null) {
            return ShopServer.envelope("404", "no such product", null);
        }
        JsonObject o = item(p);
        o.addProperty("isavailable", String.valueOf(p.stock > 0));
        o.addProperty("qty", p.stock);
        o.addProperty("description", p.description);
        return ShopServer.envelope("200", "product", o);
    }

    /** GET /api/rest/active?action=banner|deal|new|picks|recommendations. */
    private JsonObject active(String action) {
        switch (action) {
            case "banner":
                JsonArray banners = new JsonArray();
                for (int i = 0; i < data.banners.size(); i++) {
                    Banner b = data.banners.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("img", imageUrl("banner-" + (i + 1)));
                    o.addProperty("type", b.type);
                    o.addProperty("id", b.id);
                    if (b.type.equals("news")) {
                        o.add("relation", items(b.products.stream().map(products::get)));
                    }
                    banners.add(o);
                }
                return ShopServer.envelope("200", "banners", banners);
            case "deal":
                return ShopServer.envelope("200", "deals", deals());
            case "new":
                return ShopServer.envelope("200", "new", items(products.values().stream()
                        .sorted(Comparator.comparing((Product p) -> p.added).reversed()).limit(6)));
            case "picks":
                return ShopServer.envelope("200", "picks", items(products.values().stream().filter(p -> p.pick)));
            case "recommendations":
                return ShopServer.envelope("200", "recommendations", items(products.values().stream()
                        .filter(p -> rating(p) > 0)
                        .sorted(Comparator.comparingDouble(this::rating).thenComparingInt(p -> p.sold).reversed())
                        .limit(6)));
            default:
                return ShopServer.envelope("404", "no such action: " + action, null);
        }
    }

    /** Running deals: the product's final price for the time given in hours from the server's start. */
    private JsonArray deals() {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (Deal d : data.deals) {
            Product p = products.get(d.product);
            long end = started + d.hours * 3600L;
            if (end > now) {
                JsonObject o = new JsonObject();
                o.addProperty("product_id", p.id);
                o.addProperty("brand", brandNames.get(p.brand));
                o.addProperty("shortname", p.shortname);
                o.addProperty("price", p.price);
                o.addProperty("dailydeal_price", p.finalPrice);
                o.addProperty("image", imageUrl(p.id));
                o.addProperty("sold_qty", p.sold);
                o.addProperty("end_date_time", end);
                out.add(o);
            }
        }
        return out;
    }

    /** Products with every word of q in their name, short name, brand or sku (any case). */
    private JsonObject search(Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim().toLowerCase();
        if (q.isEmpty()) {
            return ShopServer.envelope("400", "Please enter a search term", null);
        }
        List<Product> found = products.values().stream().filter(p -> {
            String text = (p.name + " " + p.shortname + " " + brandNames.get(p.brand) + " " + p.sku).toLowerCase();
            return Stream.of(q.split("\\s+")).allMatch(text::contains);
        }).collect(Collectors.toList());
        return ShopServer.envelope("200", found.size() + " found", page(sorted(found, query), query));
    }

    private Stream<Review> reviewsOf(String product) {
        return data.reviews.stream().filter(r -> r.product.equals(product));
    }

    /** A product's reviews, oldest first. */
    private JsonObject reviews(String product) {
        JsonArray out = new JsonArray();
        reviewsOf(product).forEach(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", r.nickname);
            o.addProperty("title", r.title);
            o.addProperty("detail", r.detail);
            o.addProperty("rating", r.stars);
            o.addProperty("created_at", r.createdAt);
            out.add(o);
        });
        return ShopServer.envelope(products.containsKey(product) ? "200" : "404", out.size() + " reviews", out);
    }

    /** POST /api/rest/review {product, ratings "6".."10" (1 to 5 stars), nickname, title, detail}. */
    private JsonObject postReview(JsonObject body) {
        Review r = new Review();
        r.product = ShopServer.string(body, "product");
        String ratings = String.valueOf(ShopServer.string(body, "ratings"));
        r.stars = ratings.matches("6|7|8|9|10") ? Integer.parseInt(ratings) - 5 : 0;
        r.nickname = ShopServer.string(body, "nickname");
        r.title = ShopServer.string(body, "title");
        r.detail = ShopServer.string(body, "detail") == null ? "" : ShopServer.string(body, "detail").trim();
        if (!products.containsKey(r.product)) {
            return ShopServer.envelope("404", "no such product", null);
        }
        if (r.stars == 0) {
            return ShopServer.envelope("400", "Please choose a rating", null);
        }
        if (r.detail.isEmpty()) {
            return ShopServer.envelope("400", "Please write your review", null);
        }
        if (r.nickname == null || r.nickname.trim().isEmpty()) {
            r.nickname = "Guest";
        }
        r.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        data.reviews.add(r);
        return ShopServer.envelope("200", "Thank you for your review", null);
    }

    /** The customer's wishlist: GET lists it, POST {product} adds a product once, DELETE /{wishlist_item_id} removes a line. */
    private JsonObject wishlist(ShopServer.Call call) {
        Accounts.Customer customer = server.accounts.customerOf(call.token);
        if (customer == null) {
            return ShopServer.envelope("401", "Please sign in", null);
        }
        Map<String, String> lines = wishlists.computeIfAbsent(customer, c -> new LinkedHashMap<>());
        if (call.method.equals("POST")) {
            Product p = products.get(ShopServer.string(call.body, "product"));
            if (p == null) {
                return ShopServer.envelope("404", "no such product", null);
            }
            if (!lines.containsValue(p.id)) {
                lines.put(String.valueOf(++lastWishlistItem), p.id);
            }
            return ShopServer.envelope("200", "Added to your wish list", null);
        }
        if (call.method.equals("DELETE")) {
            return lines.remove(call.id) == null ? ShopServer.envelope("404", "not in your wish list", null)
                    : ShopServer.envelope("200", "Removed from your wish list", null);
        }
        JsonArray out = new JsonArray();
        lines.forEach((item, id) -> {
            JsonObject o = item(products.get(id));
            o.addProperty("wishlist_item_id", item);
            o.addProperty("price", products.get(id).finalPrice);
            out.add(o);
        });
        return ShopServer.envelope("200", out.size() + " items", out);
    }

    /** GET /images/<name>.png: a plain square in a colour of its own for each name. */
    void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll("^/images/|\\.png$", "");
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() * 0x9E3779B1 >>> 16) / 65536f, 0.35f, 0.95f); // golden-ratio hues
        for (int i = 0; i < 240 * 240; i++) {
            img.setRGB(i % 240, i / 240, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
