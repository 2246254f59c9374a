/*
 * Tests the product grid screen for its different products_type modes. In category mode it lists,
 * sorts, opens and adds to the cart from a category. The picks, recommendations and banner
 * home_new modes each get their list from somewhere else. Each sort installs a new adapter, so the
 * tests keep the old adapter and wait until it is replaced. The open helper builds the screen from
 * a bare intent and waits for its first adapter.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.bean.ProductsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsForCateGoryActivityTest {

    @Test
    public void categoryProductsSortOpenAndAddToCart() {
        String token = Shop.guest();
        ProductsForCateGoryActivity screen = open(new Intent().putExtra("products_type", "category")
                .putExtra("products_id", "805").putExtra("products_name", "Skin Care"));
        RecyclerView grid = screen.findViewById(R.id.products_recycler_id);
        assertEquals(5, grid.getAdapter().getItemCount()); // its own and its sub-categories' products

        // Keep the current adapter, because a sort replaces it rather than updating it.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // The first price tap sorts highest first.
        screen.findViewById(R.id.rl_btn_price).performClick();
        Shop.await(() -> grid.getAdapter() != before);
        assertEquals(List.of("$45.00", "$28.00", "$25.60", "$18.00", "$17.60"), Shop.texts(grid, R.id.final_price_tv));
        RecyclerView.Adapter<?> byPrice = grid.getAdapter();
        // A second price tap flips the order to lowest first.
        screen.findViewById(R.id.rl_btn_price).performClick();
        Shop.await(() -> grid.getAdapter() != byPrice);
        assertEquals("$17.60", Shop.texts(grid, R.id.final_price_tv).get(0));
        RecyclerView.Adapter<?> ascending = grid.getAdapter();
        screen.findViewById(R.id.rl_btn_popular).performClick();
        Shop.await(() -> grid.getAdapter() != ascending);
        assertEquals(List.of("Daily Hydra Cream 50ml", "Gentle Foam Cleanser 150ml", "Vitamin C Glow Serum 30ml",
                "Cooling Eye Gel 15ml", "Mineral Sun Fluid SPF50"), Shop.texts(grid, R.id.new_name_tv));

        // After the popular sort, row 0 is product 102, Daily Hydra Cream.
        Shop.row(grid, 0).performClick();
        assertEquals("102", shadowOf(screen).getNextStartedActivity().getStringExtra("productId"));
        // The row's cart button adds one unit to the guest's cart.
        Shop.row(grid, 0).findViewById(R.id.new_shopping_cart).performClick();
        // Toasts arrive after a request, so the test waits for the count rather than the text.
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), Carts.lines(token).get("102"));
        Shop.row(grid, 3).findViewById(R.id.new_shopping_cart).performClick(); // out of stock
        Shop.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(screen.getString(R.string.add_err_hint_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksRecommendationsAndBannerProducts() {
        // The return value is unused; the call is made only for its effect.
        Shop.server();
        // Picks mode needs no id or other extras.
        RecyclerView picks = open(new Intent().putExtra("products_type", "picks")).findViewById(R.id.products_recycler_id);
        assertEquals(List.of("Daily Hydra Cream 50ml", "Silk Finish Foundation", "Argan Repair Shampoo",
                "Kabuki Blending Brush"), Shop.texts(picks, R.id.new_name_tv));

        // The expected list is read from the same endpoint, so the test does not fix which
        // products are recommended.
        JsonArray best = Shop.call("GET", "/api/rest/active?action=recommendations", null, null).getAsJsonArray("data");
        RecyclerView recommended = open(new Intent().putExtra("products_type", "recommendations"))
                .findViewById(R.id.products_recycler_id);
        assertEquals(best.size(), recommended.getAdapter().getItemCount());
        assertEquals(best.get(0).getAsJsonObject().get("name").getAsString(),
                Shop.texts(recommended, R.id.new_name_tv).get(0));

        JsonArray banners = Shop.call("GET", "/api/rest/active?action=banner", null, null).getAsJsonArray("data");
        // The relation array of banner 2 is parsed into beans; the TypeToken yields an ArrayList,
        // which is Serializable, so the cast holds.
        List<ProductsBean> news = new Gson().fromJson(banners.get(2).getAsJsonObject().get("relation"),
                new TypeToken<ArrayList<ProductsBean>>() { }.getType());
        // home_new shows the products handed in through the data extra instead of loading them.
        RecyclerView home = open(new Intent().putExtra("products_type", "home_new").putExtra("data", (Serializable) news))
                .findViewById(R.id.products_recycler_id);
        assertEquals(List.of("Velvet Matte Lipstick Rose", "Rain Lily Eau de Parfum 50ml", "Fig Leaf Candle"),
                Shop.texts(home, R.id.new_name_tv));
    }

    private static ProductsForCateGoryActivity open(Intent intent) {
        // The intents built above have no component, so the class is set before building.
        intent.setClass(RuntimeEnvironment.getApplication(), ProductsForCateGoryActivity.class);
        ProductsForCateGoryActivity screen = Robolectric.buildActivity(ProductsForCateGoryActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.products_recycler_id);
        Shop.await(() -> grid.getAdapter() != null);
        return screen;
    }
}
