/*
 * Opens the weekly deals tab as a guest, checks the first deal's card and its running countdown,
 * then its detail intent, its cart button and the back arrow that returns to the home fragment.
 */
package com.ixdadex.imomoko.fragment;

import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeeklyFragmentTest {

    @Test
    public void dealsCountDownOpenAddToCartAndGoBack() {
        String token = Shop.guest();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.tabWeekly_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment weekly = tabs.getSupportFragmentManager().findFragmentByTag("weekly_fragment");
        // The fragment's view and its adapter may both appear later than the tab switch, so both
        // are checked in the wait before the list is used.
        Shop.await(() -> weekly.getView() != null
                && ((RecyclerView) weekly.getView().findViewById(R.id.week_recycler_id)).getAdapter() != null);
        RecyclerView list = weekly.getView().findViewById(R.id.week_recycler_id);
        assertEquals(4, list.getAdapter().getItemCount());

        View row = Shop.row(list, 0);
        assertEquals("Aloe Garden", text(row, R.id.deals_product));
        assertEquals("Hydra Cream", text(row, R.id.deals_commodity));
        assertEquals("$25.60", text(row, R.id.deals_final_price));
        assertEquals("$32.00", text(row, R.id.deals_price));
        assertEquals("410 sold", text(row, R.id.deals_num));
        String left = text(row, R.id.deals_time);
        // The minutes depend on when the deal is read, so only days and hours are fixed.
        assertTrue(left, left.matches("Ends in 2d 1h \\d+m"));
        // 61 seconds is more than a minute, so a countdown redrawn from the advanced clock must
        // show another value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotEquals(left, text(row, R.id.deals_time));

        row.performClick();
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("productId"));

        row.findViewById(R.id.deals_cart_img).performClick();
        // The cart line is read once, after the toast, so the add must have reached the shop by
        // the time the toast shows.
        Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(tabs.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), Carts.lines(token).get("102"));

        // The back arrow hides the weekly fragment and shows home_fragment again.
        weekly.getView().findViewById(R.id.title_iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(weekly.isHidden());
        assertFalse(tabs.getSupportFragmentManager().findFragmentByTag("home_fragment").isHidden());
    }
}
