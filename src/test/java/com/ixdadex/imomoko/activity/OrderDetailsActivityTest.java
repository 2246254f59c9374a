/*
 * Tests the order details screen: the header row with the order number, total and date, one row
 * per product line, and the pay button. The test places a real two-line order, opens the screen by
 * order id and compares it with the shop's own order record. It then pays through the payment
 * popup, which opens the provider page in WebViewActivity. Finally it deletes the order and
 * reopens the screen to see the pay button hidden.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * The order id goes in the orderId extra, and the wait covers the asynchronous load that sets
     * the adapter.
     */
    private static RecyclerView open(String orderId) {
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        RecyclerView list = details.findViewById(R.id.order_details_recycler);
        Shop.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void detailsShowTheOrderAndPayAPendingOneOnTheProvidersPage() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 2);
        // Both cart lines become one order; order_id opens the screen, while increment_id is the
        // number shown to the user.
        JsonObject placed = Carts.order(token).getAsJsonObject("data");
        String id = placed.get("order_id").getAsString();
        RecyclerView list = open(id);
        View header = row(list, 0);
        // The totals fit 84.20 = 18.00 + 2 × 25.60 + 15.00, with 15.00 shown in the method field.
        assertEquals(placed.get("increment_id").getAsString() + " 84.20 15.00", text(header, R.id.order_list_item_number) + " "
                + text(header, R.id.order_list_item_price) + " " + text(header, R.id.order_item_method_name));
        assertEquals(Carts.order(token, id).get("created_at").getAsString(), text(header, R.id.order_list_item_date));
        // The count is one header row plus one row per product line, so row 2 is product 102.
        assertEquals(3, list.getAdapter().getItemCount());
        View item = row(list, 2);
        assertEquals("Daily Hydra Cream 50ml|Sku# AG-MO-050|25.60|Qty:2", text(item, R.id.order_details_name) + "|"
                + text(item, R.id.order_details_item_id) + "|" + text(item, R.id.order_details_price) + "|" + text(item, R.id.order_details_qty));

        // The RecyclerView's context is the activity that owns it, which the shadow needs in order
        // to see started activities.
        OrderDetailsActivity details = (OrderDetailsActivity) list.getContext();
        View pay = header.findViewById(R.id.bt_order_details_payment);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        // The pay button opens a popup, and its Alipay option starts the payment.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alipay_tv).performClick();
        // The provider page starts only after a request, so the test waits for it before taking
        // the intent.
        Shop.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.web_view);
        // The page HTML goes into the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last such call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Alipay") && html.contains("Amount due: $84.20"));

        // Once the order is deleted on the server, a newly opened screen hides the pay button as
        // INVISIBLE, not GONE.
        Shop.call("DELETE", "/api/rest/orders/" + id, token, null);
        assertEquals(View.INVISIBLE, row(open(id), 0).findViewById(R.id.bt_order_details_payment).getVisibility());
    }
}
