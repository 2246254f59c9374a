/*
 * Asks the shop through Shop.call and checks its answers: which product ids a category or search
 * returns and in what order, and which codes the wishlist and cart endpoints give for each
 * customer, product and amount. The helpers reduce a product list to its entity_id values and a
 * product to its average review rating.
 */
package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the replacement computes, asked over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

    @Test
    public void categoryFilterTakesSubCategoriesAndBrandsAndSortsAndPages() {
        // A parent category takes its subcategories' products: 808 includes 113, the only product
        // of 8081.
        assertEquals(List.of("113", "114", "115"), ids("/api/rest/products?category_id=808"));
        assertEquals(List.of("113"), ids("/api/rest/products?category_id=8081"));
        assertEquals(List.of("106", "109", "118"), ids("/api/rest/products?category_id=922"));
        // An unknown category gives an empty list, not an error code.
        assertEquals(List.of(), ids("/api/rest/products?category_id=999"));
        // Parameter order does not matter, and dir=desc reverses the price order.
        assertEquals(List.of("120", "112", "109", "118"), ids("/api/rest/products?category_id=811&order=price&dir=asc"));
        assertEquals(List.of("118", "109", "112", "120"), ids("/api/rest/products?category_id=811&dir=desc&order=price"));
        assertEquals(List.of("120", "109", "112", "118"), ids("/api/rest/products?order=selling&category_id=811&dir=desc"));
        // Paging applies after sorting: the ascending list is 120, 112, 109, 118, so page 2 of
        // size 3 holds only 118.
        assertEquals(List.of("118"), ids("/api/rest/products?category_id=811&order=price&dir=asc&page=2&size=3"));

        // Ratings are only compared pairwise, so ties in average stars may come in any order.
        List<String> rated = ids("/api/rest/products?category_id=808&order=rated&dir=desc");
        for (int i = 1; i < rated.size(); i++) {
            assertTrue(rated.toString(), stars(rated.get(i - 1)) >= stars(rated.get(i)));
        }
    }

    @Test
    public void searchMatchesEveryWordInNameBrandOrSku() {
        assertEquals(List.of("113", "114"), ids("/api/rest/catalogsearch?q=ARGAN"));
        // Every word must match: argan silk leaves out 113, which only matches argan.
        assertEquals(List.of("114"), ids("/api/rest/catalogsearch?q=argan%20silk"));
        assertEquals(List.of("106", "109", "118"), ids("/api/rest/catalogsearch?q=velvet"));
        assertEquals(List.of("113"), ids("/api/rest/catalogsearch?q=oi-sh"));
        assertEquals(List.of(), ids("/api/rest/catalogsearch?q=lavender"));
        // A query of only a space is rejected with code 400.
        assertEquals("400", Shop.call("GET", "/api/rest/catalogsearch?q=%20", null, null).get("code").getAsString());
    }

    @Test
    public void wishlistBelongsToItsCustomer() {
        String ann = Shop.guest();
        String bob = Shop.guest();
        assertEquals("200", Shop.call("POST", "/api/rest/wishlist", ann, "{\"product\":\"101\"}").get("code").getAsString());
        // Adding the same product twice still leaves one wishlist item.
        Shop.call("POST", "/api/rest/wishlist", ann, "{\"product\":\"101\"}");
        List<JsonElement> anns = Shop.call("GET", "/api/rest/wishlist", ann, null).getAsJsonArray("data").asList();
        assertEquals(1, anns.size());
        assertEquals(0, Shop.call("GET", "/api/rest/wishlist", bob, null).getAsJsonArray("data").size());
        String item = anns.get(0).getAsJsonObject().get("wishlist_item_id").getAsString();
        // The other customer gets 404 for the item, then its owner deletes it with 200.
        assertEquals("404", Shop.call("DELETE", "/api/rest/wishlist/" + item, bob, null).get("code").getAsString());
        assertEquals("200", Shop.call("DELETE", "/api/rest/wishlist/" + item, ann, null).get("code").getAsString());
        assertEquals("404", Shop.call("POST", "/api/rest/wishlist", ann, "{\"product\":\"999\"}").get("code").getAsString());
        assertEquals("401", Shop.call("GET", "/api/rest/wishlist", "nobody", null).get("code").getAsString());
    }

    @Test
    public void cartAddKnowsProductsStockAndTokens() {
        String ann = Shop.guest();
        assertEquals("404", Carts.add(ann, "999", 1));
        assertEquals("400", Carts.add(ann, "104", 1)); // sold out
        assertEquals("400", Carts.add(ann, "101", 0));
        assertEquals("200", Carts.add(ann, "117", 10));
        // 10 are already in the cart, and 10 + 5 = 15 exceeds the 14 in stock, so the add is
        // refused; 10 + 4 = 14 fits exactly.
        assertEquals("400", Carts.add(ann, "117", 5)); // 14 in stock
        assertEquals("200", Carts.add(ann, "117", 4));
        assertEquals(Map.of("117", 14), Carts.lines(ann));
        // A new guest starts with an empty cart.
        assertEquals(Map.of(), Carts.lines(Shop.guest()));
    }

    private static List<String> ids(String path) {
        List<String> ids = new ArrayList<>();
        // Keeps the response order, so the sorting tests see it.
        Shop.call("GET", path, null, null).getAsJsonArray("data").forEach(p -> ids.add(p.getAsJsonObject().get("entity_id").getAsString()));
        return ids;
    }

    private static double stars(String product) {
        // Averages the rating of every review of the product; one without reviews counts as 0.
        return Shop.call("GET", "/api/rest/review?id=" + product, null, null).getAsJsonArray("data").asList().stream()
                .mapToInt(r -> r.getAsJsonObject().get("rating").getAsInt()).average().orElse(0);
    }
}
