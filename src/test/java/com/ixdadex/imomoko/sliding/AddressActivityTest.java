/*
 * Seeds a signed-in customer's address book on the shop, reaches the address list from the account
 * tab and drives AddressActivity from the intent that tab starts. It checks the row fields and
 * default badges, the add and edit intents, a delete that succeeds, a reload after pause and
 * resume, and a delete the shop refuses.
 */
package com.ixdadex.imomoko.sliding;

import static com.ixdadex.imomoko.Shop.row;
import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdadex.imomoko.AddressBook;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.activity.NewAddressActivity;
import com.ixdadex.imomoko.activity.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Test
    public void addressBookFromAccountTabListsEditsDeletesAndReloads() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        // The 1 and 0 flags line up with the default badges checked below: the first address shows
        // both, the second hides its billing badge.
        AddressBook.add(token, "1 Main St", 1, 1);
        String second = AddressBook.add(token, "2 Side St", 0, 0);

        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.tabAccount_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.account_address_book).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals("address", opened.getStringExtra("activity_type"));

        // Robolectric records the started intent without opening it, so the activity is built from
        // that intent here; the controller is kept for pause and resume later.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, opened).setup();
        AddressActivity book = controller.get();
        RecyclerView list = book.findViewById(R.id.chose_address_recycler);
        Shop.await(() -> list.getAdapter() != null);
        View first = row(list, 0);
        assertEquals("Ann Lee|New York, Albany|1 Main St|12207|T: 555-0101",
                text(first, R.id.name) + "|" + text(first, R.id.city) + "|" + text(first, R.id.street) + "|"
                        + text(first, R.id.postcode) + "|" + text(first, R.id.phone));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default_shipping).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default_billing).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_default_billing).getVisibility());
        // Selecting a row in the "address" mode leaves the activity open.
        first.findViewById(R.id.item_select).performClick();
        assertFalse(book.isFinishing());

        book.findViewById(R.id.add_new_address_btn).performClick();
        assertEquals(NewAddressActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        assertEquals(NewAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the address id returned when it was seeded along with its
        // fields, checked as one joined string.
        assertEquals("update " + second + " 2 Side St United States", edit.getStringExtra("activity_type") + " "
                + edit.getStringExtra("address_id") + " " + edit.getStringExtra("street") + " " + edit.getStringExtra("country"));

        row(list, 1).findViewById(R.id.delete).performClick();
        // The delete removes the row from the list and, checked below, the address on the shop.
        Shop.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(book.getString(R.string.delete_address_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AddressBook.list(token).size());

        String third = AddressBook.add(token, "3 New St", 0, 0);
        // Pausing and resuming makes the list load again, so the address added on the shop appears
        // as row 1.
        controller.pause().resume();
        Shop.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("3 New St", text(row(list, 1), R.id.street));
        // The address is removed on the shop first, so the app's own delete fails: an error toast
        // shows and the row stays.
        Shop.call("DELETE", "/api/rest/addresses/" + third, token, null);
        row(list, 1).findViewById(R.id.delete).performClick();
        Shop.await(() -> book.getString(R.string.address_toast_error_str).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
