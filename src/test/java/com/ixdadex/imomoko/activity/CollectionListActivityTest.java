/*
 * Checks the wishlist screen for a guest whose list the test fills through the shop replacement.
 * Both the toolbar action and the account tab open the screen, and its rows show name, price and
 * sku. A row can open its product, add it to the cart or delete it. A screen opened with no
 * session must close its loading dialog once refused.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    @Test
    public void wishlistOpensProductsAddsToCartAndDeletes() {
        String token = Shop.guest();
        // The two entries are posted directly, in this order, and the list shows them in the same
        // order.
        Shop.call("POST", "/api/rest/wishlist", token, "{\"product\":\"106\",\"qty\":\"1\"}");
        Shop.call("POST", "/api/rest/wishlist", token, "{\"product\":\"113\",\"qty\":\"1\"}");
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        ((Toolbar) tabs.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_3, 0);
        Intent fromToolbar = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), fromToolbar.getComponent().getClassName());
        // The wish list item sits on the account tab, which has to be selected and laid out before
        // the item can be clicked.
        tabs.findViewById(R.id.tabAccount_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.account_wish_list).performClick();
        assertEquals(CollectionListActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        CollectionListActivity wishlist = Robolectric.buildActivity(CollectionListActivity.class, fromToolbar).setup().get();
        RecyclerView list = wishlist.findViewById(R.id.collection_recycler);
        Shop.await(() -> list.getAdapter() != null);
        assertEquals(List.of("Silk Foundation", "Argan Shampoo"), Shop.texts(list, R.id.collection_name));
        assertEquals(List.of("$30.40", "$20.00"), Shop.texts(list, R.id.collection_price));
        assertEquals("Sku# VF-FO-030", Shop.texts(list, R.id.collection_sku).get(0));

        Shop.row(list, 0).findViewById(R.id.layout_content).performClick();
        assertEquals("106", shadowOf(wishlist).getNextStartedActivity().getStringExtra("productId"));
        // Row 1 is product 113. Waiting for the toast count tells this reply apart from later
        // ones.
        Shop.row(list, 1).findViewById(R.id.collection_shopping_cart).performClick();
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(wishlist.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        // Carts.lines maps product id to quantity, so a quantity of 1 for product 113 is the
        // single add.
        assertEquals(Integer.valueOf(1), Carts.lines(token).get("113"));

        // Deleting row 0 removes product 106 from the screen and from the server, leaving one
        // entry on each.
        Shop.row(list, 0).findViewById(R.id.tv_delete).performClick();
        Shop.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(wishlist.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Argan Shampoo"), Shop.texts(list, R.id.collection_name));
        assertEquals(1, Shop.call("GET", "/api/rest/wishlist", token, null).getAsJsonArray("data").size());
    }

    /**
     * No guest or customer is stored, so the request is refused. The await then checks that the
     * latest dialog shown gets dismissed.
     */
    @Test
    public void refusedWithoutSessionClosesItsDialog() {
        Shop.server();
        Robolectric.buildActivity(CollectionListActivity.class).setup();
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
