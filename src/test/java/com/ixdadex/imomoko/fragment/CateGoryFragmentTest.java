/*
 * Drives the category tab and the sliding drawer of TabHostActivity against the shop that
 * Shop.server starts, and checks the intents their clicks start. The tab test walks one path:
 * left-list clicks refill the right RecyclerView, drill-downs add a back row, leaf rows and brands
 * start the product list, and later fresh activities check the saved categories and a forced
 * reload. The helpers idle the main looper after each action.
 */
package com.ixdadex.imomoko.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.activity.ProductsForCateGoryActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.activity.TabHostActivity;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CateGoryFragmentTest {

    /**
     * Runs after each test, so the shop is running again even if a test fails between Shop.stop()
     * and its own later Shop.server().
     */
    @After
    public void restartShop() {
        Shop.server();
    }

    @Test
    public void categoryTabBrowsesDrillsDownOpensBrandsAndReusesItsCache() {
        Shop.server();
        TabHostActivity tabs = categoryTab();
        ListView left = tabs.findViewById(R.id.cate_list_view);
        RecyclerView right = tabs.findViewById(R.id.cateContent_recycler_content_id);
        // categoryTab has already idled the looper, but the categories can arrive later, so the
        // count waits for the adapter.
        Shop.await(() -> left.getAdapter() != null);
        assertEquals(8, left.getAdapter().getCount()); // seven categories and the brands row
        assertEquals(List.of("Face", "Eyes", "Sun Care"), names(right));

        click(left, 1);
        assertEquals(List.of("Face", "Eyes", "Lips"), names(right));
        // A subcategory with children replaces the list with those children plus a trailing back
        // row.
        Shop.row(right, 0).performClick();
        assertEquals(List.of("Foundation", "Blush", "BACK"), names(right));
        Shop.row(right, 2).performClick();
        assertEquals(List.of("Face", "Eyes", "Lips"), names(right));
        // Lips has no children, so it starts the product list for 8063 instead of drilling down.
        Shop.row(right, 2).performClick();
        assertProducts(tabs, "8063", "Lips");

        // The last category starts its product list and also fills the right list with its
        // subcategories.
        click(left, 6);
        assertProducts(tabs, "811", "w");
        assertEquals(List.of("Gift Sets", "Last Chance"), names(right));

        click(left, 7);
        Shop.await(() -> right.getAdapter().getItemCount() == 27); // "#" and A-Z, X and Z unlabelled
        View aSection = Shop.row(right, 1);
        assertEquals("A", ((TextView) aSection.findViewById(R.id.brands_label)).getText().toString());
        click(aSection.findViewById(R.id.item_grid_view), 0);
        assertProducts(tabs, "901", "Aloe Garden");

        tabs.findViewById(R.id.category_search_tv).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        Shop.stop(); // a second visit reads the saved categories
        // Read without waiting, right after categoryTab's idle and with the shop stopped, so the
        // saved categories must be shown without the network.
        ListView cached = categoryTab().findViewById(R.id.cate_list_view);
        assertEquals(8, cached.getAdapter().getCount());

        // The next categoryTab visit reads this flag and loads from the shop instead of the saved
        // categories.
        CommonPrefences.setIsDelectCategory(tabs, true); // as a language change sets it
        categoryTab(); // the forced reload fails: the shop is still stopped
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Shop.server();
        ListView reloaded = categoryTab().findViewById(R.id.cate_list_view);
        Shop.await(() -> reloaded.getAdapter() != null);
        assertEquals(8, reloaded.getAdapter().getCount());
    }

    @Test
    public void drawerGroupsOpenTheirCategories() {
        Shop.server();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        ((SlidingMenu) tabs.findViewById(R.id.home_sliding_menu)).toggle();
        ExpandableListView groups = tabs.findViewById(R.id.expandable_menu);
        Shop.await(() -> groups.getExpandableListAdapter() != null);
        // Seven groups, one fewer than the tab's left list, which adds the brands row.
        assertEquals(7, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(3)); // Hair Care

        // Expanding group 3 gives its children places in the flat list, so getFlatListPosition can
        // find child 1.
        groups.expandGroup(3);
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1));
        groups.performItemClick(null, flat, 0);
        assertProducts(tabs, "8082", "Conditioner");
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(6)), 0);
        assertProducts(tabs, "811", "w");
    }

    private static TabHostActivity categoryTab() {
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.tabCateGory_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * performItemClick is given a row made by the adapter for that position, and the position
     * doubles as the item id.
     */
    private static void click(android.widget.AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A row whose back image is visible counts as "BACK", whatever its text view holds.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Shop.row(list, i);
            boolean back = row.findViewById(R.id.image_back).getVisibility() == View.VISIBLE;
            names.add(back ? "BACK" : ((TextView) row.findViewById(R.id.cate_main_rec_tv)).getText().toString());
        }
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start and
     * fails with a NullPointerException if nothing was started.
     */
    private static void assertProducts(TabHostActivity tabs, String id, String name) {
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProductsForCateGoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("category", intent.getStringExtra("products_type"));
        assertEquals(id, intent.getStringExtra("products_id"));
        assertEquals(name, intent.getStringExtra("products_name"));
    }
}
