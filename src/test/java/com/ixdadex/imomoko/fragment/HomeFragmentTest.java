/*
 * Opens TabHostActivity against the shop that Shop.server starts and clicks through the home tab's
 * RecyclerView: each of the four banners starts its own target, and the footer buttons either
 * start product lists or switch to another tab's fragment inside the same activity. Each banner
 * check pops the next started intent from the activity's shadow.
 */
package com.ixdadex.imomoko.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.activity.ProductsForCateGoryActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.activity.TabHostActivity;
import com.ixdadex.imomoko.bean.ProductsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void bannersOpenTheirTargetsAndFooterOpensTabsAndLists() {
        Shop.server();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        RecyclerView list = tabs.findViewById(R.id.home_recycler_id);
        Shop.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount()); // four banners and the footer

        // Banner rows are bare ImageViews, so the row itself is cast and clicked.
        ImageView first = (ImageView) Shop.row(list, 0);
        Shop.await(() -> first.getDrawable() != null); // the placeholder image served by the replacement
        first.performClick();
        Intent category = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProductsForCateGoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("category", category.getStringExtra("products_type"));
        assertEquals("8051", category.getStringExtra("products_id"));

        Shop.row(list, 1).performClick();
        Intent search = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // A search banner reuses products_id for the search words rather than an id.
        assertEquals("catalogsearch", search.getStringExtra("products_type"));
        assertEquals("argan", search.getStringExtra("products_id"));

        Shop.row(list, 2).performClick();
        Intent news = shadowOf(tabs).getNextStartedActivity();
        assertEquals("home_new", news.getStringExtra("products_type"));
        // This banner passes its products as a serializable list under "data" instead of an id;
        // the cast is unchecked.
        List<ProductsBean> products = (List<ProductsBean>) news.getSerializableExtra("data");
        assertEquals(3, products.size());
        assertEquals("Velvet Matte Lipstick Rose", products.get(0).getName());

        // Only called for the footer at position 4, so that its buttons are in the view tree when
        // looked up through the activity.
        Shop.row(list, 4);
        tabs.findViewById(R.id.home_recommendation).performClick();
        assertEquals("recommendations", shadowOf(tabs).getNextStartedActivity().getStringExtra("products_type"));
        tabs.findViewById(R.id.home_pick).performClick();
        assertEquals("picks", shadowOf(tabs).getNextStartedActivity().getStringExtra("products_type"));

        // The weekly button starts no activity: it shows the weekly fragment inside the same
        // TabHostActivity, checked through its tag.
        tabs.findViewById(R.id.home_weekly).performClick();
        Shop.await(() -> tabs.getSupportFragmentManager().findFragmentByTag("weekly_fragment") != null);
        assertFalse(tabs.getSupportFragmentManager().findFragmentByTag("weekly_fragment").isHidden());
        // The home tab is shown again before the second footer switch; new_fragment must then have
        // a view as well as being visible.
        tabs.findViewById(R.id.tab_home_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.home_new).performClick();
        Shop.await(() -> tabs.getSupportFragmentManager().findFragmentByTag("new_fragment") != null);
        assertNotNull(tabs.getSupportFragmentManager().findFragmentByTag("new_fragment").getView());
        assertFalse(tabs.getSupportFragmentManager().findFragmentByTag("new_fragment").isHidden());
    }
}
