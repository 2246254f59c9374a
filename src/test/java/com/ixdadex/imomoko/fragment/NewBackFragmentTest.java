/*
 * Opens the newest-products tab as a guest and checks its first grid card, the detail activity a
 * tap on it starts, and what the card's cart button adds to the guest's cart on the shop side.
 */
package com.ixdadex.imomoko.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.activity.CommodityDetailActivity;
import com.ixdadex.imomoko.activity.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewBackFragmentTest {

    @Test
    public void newestProductsOpenAndAddToCart() {
        // The token lets Carts.lines read the same guest's cart that the app's cart button fills.
        String token = Shop.guest();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.tabNewBack_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fresh = tabs.getSupportFragmentManager().findFragmentByTag("new_fragment");
        // The grid is looked up inside the fragment's view, found by the new_fragment tag after
        // the tab switch has run.
        RecyclerView grid = fresh.getView().findViewById(R.id.new_recycler_id);
        Shop.await(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getItemCount());

        // Row 0 shows product 115, which the detail intent and the cart check both use.
        View newest = Shop.row(grid, 0);
        assertEquals("Sea Salt Studio", ((TextView) newest.findViewById(R.id.brand_value_tv)).getText().toString());
        assertEquals("Texture Spray", ((TextView) newest.findViewById(R.id.new_name_tv)).getText().toString());
        assertEquals("$18.00", ((TextView) newest.findViewById(R.id.final_price_tv)).getText().toString());

        newest.performClick();
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("115", detail.getStringExtra("productId"));

        // Two taps on the cart button give one line for 115 with quantity 2, not two lines, and
        // one toast each.
        newest.findViewById(R.id.new_shopping_cart).performClick();
        newest.findViewById(R.id.new_shopping_cart).performClick();
        Shop.await(() -> Integer.valueOf(2).equals(Carts.lines(token).get("115")));
        Shop.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(tabs.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
    }
}
