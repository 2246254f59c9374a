/*
 * Checks the brands screen reached from the tab screen's drawer. A grid of letters indexes a list
 * of lettered sections, picking a letter scrolls to its section, and a brand in a section opens
 * its products. Sections exist only for letters that have brands, so after the first missing
 * letter the section positions fall one behind the letter positions.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandsActivityTest {

    @Test
    public void letterIndexScrollsToItsSectionAndBrandsOpenTheirProducts() {
        Shop.server();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.sliding_brands).performClick();
        BrandsActivity brands = Robolectric.buildActivity(BrandsActivity.class, shadowOf(tabs).getNextStartedActivity())
                .setup().get();
        GridView letters = brands.findViewById(R.id.cateContent_recycler_title_content);
        RecyclerView sections = brands.findViewById(R.id.cateContent_recycler_content);
        // The letter grid gets its adapter only after the brands reply is handled.
        Shop.await(() -> letters.getAdapter() != null);
        assertEquals("#ABCDEFGHIJKLMNOPQRSTUVWXYZ", letterText(letters));
        assertEquals(25, sections.getAdapter().getItemCount()); // the unlabelled X and Z sections are left out
        LinearLayoutManager layout = (LinearLayoutManager) sections.getLayoutManager();

        // Letter 3 is C, with '#' at 0. No letter is missing before it, so section 3 is C too.
        pick(letters, 3);
        assertEquals(3, layout.findFirstVisibleItemPosition());
        assertEquals("C", label(Shop.row(sections, 3)));
        pick(letters, 24); // X has no section
        // Picking a letter with no section leaves the list where the last pick put it.
        assertEquals(3, layout.findFirstVisibleItemPosition());
        // Y is letter 25 but section 24, one back because X has no section.
        pick(letters, 25);
        assertEquals("Y", label(sections.findViewHolderForAdapterPosition(24).itemView));

        GridView yBrands = sections.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.item_grid_view);
        // Clicking the first brand in the Y section carries that brand's id and name over to the
        // products screen.
        yBrands.performItemClick(null, 0, 0);
        Intent products = shadowOf(brands).getNextStartedActivity();
        assertEquals(ProductsForCateGoryActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("925", products.getStringExtra("products_id"));
        assertEquals("Yuzu Bright", products.getStringExtra("products_name"));
    }

    /**
     * The idle lets the scroll the click asks for take place before any position is read.
     */
    private static void pick(GridView letters, int position) {
        letters.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(View section) {
        return ((TextView) section.findViewById(R.id.brands_label)).getText().toString();
    }

    /**
     * Each letter cell is built fresh from the adapter, so the text does not depend on which cells
     * happen to be laid out.
     */
    private static String letterText(GridView letters) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < letters.getAdapter().getCount(); i++) {
            text.append(((TextView) letters.getAdapter().getView(i, null, letters).findViewById(R.id.brands_title)).getText());
        }
        return text.toString();
    }
}
