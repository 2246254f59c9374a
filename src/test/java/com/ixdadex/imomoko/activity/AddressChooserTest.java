/*
 * Checks the two address screens against a guest's address book kept by the shop replacement. The
 * chooser lists cities and opens the new-address form. The picker reloads after the form returns
 * and hands back the tapped address. Addresses are added straight through AddressBook, so each
 * test knows exactly what the server holds.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdadex.imomoko.AddressBook;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** ChoseAddressActivity and PayAddressActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressChooserTest {

    @Test
    public void chooserListsTheCitiesAndAddOpensTheForm() {
        String token = Shop.guest();
        AddressBook.add(token, "7 Oak St", 0, 0);
        ChoseAddressActivity chooser = Robolectric.buildActivity(ChoseAddressActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.chose_address_recycler);
        // The adapter is set only once the address reply is handled, so a non-null adapter marks
        // the list as loaded.
        Shop.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // With one address added, the chooser shows one row, and that row's text is the address's
        // city.
        assertEquals("Albany", ((TextView) row(list, 0).findViewById(R.id.chose_address_tv)).getText().toString());
        chooser.findViewById(R.id.add_new_address).performClick();
        assertEquals(NewAddressActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerReturnsTheTappedAddressAndReloadsAfterTheForm() {
        String token = Shop.guest();
        String id = AddressBook.add(token, "8 Pine St", 0, 0);
        // The picker runs once for each activity_type, and only the first pass goes through the
        // form.
        String[] types = {"Consignee", "bill"};
        for (int i = 0; i < 2; i++) {
            PayAddressActivity picker = Robolectric.buildActivity(PayAddressActivity.class,
                    new Intent().putExtra("activity_type", types[i])).setup().get();
            RecyclerView list = picker.findViewById(R.id.pay_address_recycler);
            Shop.await(() -> list.getAdapter() != null);
            if (i == 0) {
                picker.findViewById(R.id.add_new_address_btn).performClick();
                ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
                Intent form = started.intent;
                assertEquals(NewAddressActivity.class.getName(), form.getComponent().getClassName());
                // A non-negative request code shows that the form was started for a result, not
                // started plainly.
                assertTrue("form started for a result", started.requestCode >= 0);
                AddressBook.add(token, "9 Birch St", 0, 0);
                // Even a cancelled result makes the picker fetch the list again. The list now
                // holds the address added while the form was open.
                shadowOf(picker).receiveResult(form, Activity.RESULT_CANCELED, null);
                Shop.await(() -> list.getAdapter().getItemCount() == 2);
            }
            // Row 0 stays the first address added, with its street and the two other parts joined
            // by commas.
            assertEquals("8 Pine St,New York,Albany", ((TextView) row(list, 0).findViewById(R.id.pay_item_tv)).getText().toString());
            row(list, 0).performClick();
            assertTrue(picker.isFinishing());
            Intent result = shadowOf(picker).getResultIntent();
            // The result code depends on the type: 99 for Consignee at i = 0 and 98 for bill at i
            // = 1. The extras carry the row text and the address id.
            assertEquals((99 - i) + " 8 Pine St,New York,Albany " + id, shadowOf(picker).getResultCode() + " "
                    + result.getStringExtra("address_str") + " " + result.getStringExtra("address_id"));
        }
    }
}
