/*
 * Tests the order list screen from two real orders: their order, totals and status, opening a row,
 * and the delete button. The delete button does two things depending on status. On a pending order
 * it cancels it, and on a canceled order it removes the row. The test runs this on both orders
 * until the empty image shows.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static com.ixdadex.imomoko.Shop.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void ordersListOpenCancelAndRemove() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        Carts.add(token, "101", 1);
        String first = Carts.order(token).getAsJsonObject("data").get("increment_id").getAsString();
        Carts.add(token, "102", 2);
        // Each order empties the cart, so the two orders hold different lines.
        String second = Carts.order(token).getAsJsonObject("data").get("increment_id").getAsString();

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_list_recycler);
        Shop.await(() -> list.getAdapter() != null);
        // The newest order is listed first.
        assertEquals(asList(second, first), texts(list, R.id.order_list_item_number));
        // The totals fit 2 × 25.60 + 10.00 and 18.00 + 5.00.
        assertEquals(asList("61.20", "23.00"), texts(list, R.id.order_list_item_price));
        assertEquals(asList("pending_payment", "pending_payment"), texts(list, R.id.order_list_item_status));

        // Row 1 is the older order, the single unit of 101.
        row(list, 1).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra holds the internal order id, which resolves to the 23.00 order.
        assertEquals("23.00", Carts.order(token, details.getStringExtra("orderId")).get("grand_total").getAsString());

        // The first delete on a pending order cancels it and keeps the row, with a success toast.
        row(list, 0).findViewById(R.id.order_list_item_delete).performClick();
        Shop.await(() -> texts(list, R.id.order_list_item_status).get(0).equals("canceled"));
        assertEquals(orders.getString(R.string.order_manager_hint_success), ShadowToast.getTextOfLatestToast());
        // A second delete on the now canceled order removes the row, leaving one.
        row(list, 0).findViewById(R.id.order_list_item_delete).performClick();
        Shop.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList(first), texts(list, R.id.order_list_item_number));

        row(list, 0).findViewById(R.id.order_list_item_delete).performClick();
        Shop.await(() -> texts(list, R.id.order_list_item_status).get(0).equals("canceled"));
        row(list, 0).findViewById(R.id.order_list_item_delete).performClick();
        // When the last order is removed, the no-data image is shown in place of the list.
        View empty = orders.findViewById(R.id.image_not_network);
        Shop.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount()); // the removed order's row is gone
    }
}
