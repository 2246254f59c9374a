/*
 * Checks the product detail screen for a guest against the shop replacement. Details, prices,
 * stock, description and the first review come from its replies, and opening the screen must not
 * change the review count. Its buttons add the product to the cart and the wishlist and open the
 * reviews screen. A second test opens a sold-out product, and the open helper builds the screen
 * from an intent carrying only the product id.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    @Test
    public void detailsShowProductAndReviewsAndAddToCartAndWishlist() {
        String token = Shop.guest();
        // The review count is read before any screen opens, so the later checks can show that
        // opening added none.
        int reviews = Shop.call("GET", "/api/rest/review?id=102", null, null).getAsJsonArray("data").size();
        CommodityDetailActivity detail = open("102");
        // Both texts are filled from replies, and waiting on both keeps the checks below from
        // reading a half-filled screen.
        Shop.await(() -> text(detail, R.id.tv_review_number).length() > 0 && text(detail, R.id.details_sku).length() > 0);
        assertEquals("Daily Hydra Cream 50ml", text(detail, R.id.details_name));
        assertEquals("SKU AG-MO-050", text(detail, R.id.details_sku));
        // The final price and the regular price are both shown: 25.60 against 32.00.
        assertEquals("$25.60", text(detail, R.id.details_final_price));
        assertEquals("$32.00", text(detail, R.id.details_price));
        assertEquals(detail.getString(R.string.is_in_stock), text(detail, R.id.tv_is_in_stock));
        // The description reaches the WebView as data, not as a url, and is read back through the
        // WebView's shadow.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.details_webview)).getLastLoadDataWithBaseURL().data
                .contains("Light day cream"));
        ImageView image = detail.findViewById(R.id.details_img);
        // The image can arrive after the texts, so it gets its own wait.
        Shop.await(() -> image.getDrawable() != null);
        assertEquals("ByLena,2026-06-10 18:40:00", text(detail, R.id.review_name));
        assertEquals("My skin feels soft all day.", text(detail, R.id.review_content));
        assertEquals(reviews + " reviews", text(detail, R.id.tv_review_number));
        CommodityDetailActivity again = open("102"); // opening the details writes no review
        Shop.await(() -> text(again, R.id.tv_review_number).length() > 0);
        assertEquals(reviews + " reviews", text(again, R.id.tv_review_number));
        assertEquals(reviews, Shop.call("GET", "/api/rest/review?id=102", null, null).getAsJsonArray("data").size());

        detail.findViewById(R.id.details_add_shopping_cart).performClick();
        // Each add shows one toast, so counting toasts tells the cart reply apart from the
        // wishlist reply.
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(detail.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), Carts.lines(token).get("102"));
        detail.findViewById(R.id.details_collections_rl).performClick();
        Shop.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(detail.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        JsonArray wishes = Shop.call("GET", "/api/rest/wishlist", token, null).getAsJsonArray("data");
        // The wishlist reply from the server lists product 102 as its first entry.
        assertEquals("102", wishes.get(0).getAsJsonObject().get("entity_id").getAsString());

        detail.findViewById(R.id.review_view).performClick();
        Intent reviewsIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReViewActivity.class.getName(), reviewsIntent.getComponent().getClassName());
        assertEquals("102", reviewsIntent.getStringExtra("productId"));
    }

    /**
     * Product 104 is sold out. Waiting on the name means the details reply has been shown before
     * the stock text is read.
     */
    @Test
    public void soldOutProductShowsOutOfStock() {
        Shop.server();
        CommodityDetailActivity detail = open("104");
        Shop.await(() -> text(detail, R.id.details_name).length() > 0);
        assertEquals(detail.getString(R.string.is_no_stock), text(detail, R.id.tv_is_in_stock));
    }

    static CommodityDetailActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class)
                .putExtra("productId", productId);
        return Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
    }
}
