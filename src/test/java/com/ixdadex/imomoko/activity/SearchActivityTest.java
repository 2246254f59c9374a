/*
 * Tests the search screen. A keyword is typed and the keyboard's search action fired, and the test
 * then checks the results, price sorting, the rows and the cart button. Blank and unmatched
 * keywords leave the shown results in place. A banner intent with a catalogsearch keyword runs the
 * search as soon as the screen opens. Every search or sort installs a new adapter, so the waits
 * compare adapter identity.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedKeywordListsSortsOpensAndAddsToCart() throws InterruptedException {
        String token = Shop.guest();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        // The helper sets the text and fires the keyboard's search action.
        search("Argan Silk", search);
        Shop.await(() -> results.getAdapter() != null);
        // The full name matches one product only.
        assertEquals(List.of("Argan Silk Conditioner"), Shop.texts(results, R.id.new_name_tv));

        RecyclerView.Adapter<?> before = results.getAdapter();
        // The shorter keyword brings two products.
        search("argan", search);
        Shop.await(() -> results.getAdapter() != before);
        RecyclerView.Adapter<?> both = results.getAdapter();
        search.findViewById(R.id.rl_btn_price).performClick();
        Shop.await(() -> results.getAdapter() != both);
        // The price sort puts the highest first.
        assertEquals(List.of("$20.00", "$17.60"), Shop.texts(results, R.id.final_price_tv));

        RecyclerView.Adapter<?> shown = results.getAdapter();
        search("   ", search); // nothing is sent for a blank keyword
        // A negative check has nothing to wait for, so the test sleeps briefly and then drains the
        // main looper before checking the adapter is unchanged.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, results.getAdapter());
        search("lavender", search);
        // A keyword with no match toasts no_data and keeps the previous results.
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(search.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertSame(shown, results.getAdapter());

        // After the price sort, row 1 is product 114 at 17.60.
        Shop.row(results, 1).performClick();
        assertEquals("114", shadowOf(search).getNextStartedActivity().getStringExtra("productId"));
        Shop.row(results, 1).findViewById(R.id.new_shopping_cart).performClick();
        Shop.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(search.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), Carts.lines(token).get("114"));
    }

    @Test
    public void bannerKeywordSearchesAtOnce() {
        Shop.server();
        // In catalogsearch mode, products_id carries the keyword rather than an id.
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("products_type", "catalogsearch").putExtra("products_id", "velvet");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, banner).setup().get();
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        Shop.await(() -> results.getAdapter() != null);
        assertEquals(3, results.getAdapter().getItemCount()); // brand Velvet Fig and the Velvet Matte Lipstick
        RecyclerView.Adapter<?> first = results.getAdapter();
        search.findViewById(R.id.rl_btn_price).performClick(); // sorting keeps the banner's keyword
        Shop.await(() -> results.getAdapter() != first);
        // The count stays at 3 after sorting.
        assertEquals(3, results.getAdapter().getItemCount());
    }

    /**
     * This sets the text and fires IME_ACTION_SEARCH, the same action the keyboard's search key
     * sends.
     */
    private static void search(String keyword, SearchActivity search) {
        EditText field = search.findViewById(R.id.search_et);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
