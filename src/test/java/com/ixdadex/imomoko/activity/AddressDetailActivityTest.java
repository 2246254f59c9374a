/*
 * Drives the address detail screen for a signed-in customer. The screen shows the stored address,
 * and its edit button opens the form in update mode. Its two default buttons set and clear the
 * address's billing and shipping defaults on the server, and a flag stored locally under the
 * address id. Each default button finishes the screen and opens the address list.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixdadex.imomoko.AddressBook;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.sliding.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailActivityTest {

    @Test
    public void detailsShowTheAddressEditAndSetThenClearTheDefaults() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        String id = AddressBook.add(token, "5 Elm St", 0, 0);
        AddressDetailActivity detail = open(id);
        // Joining the shown fields with '|' puts the whole address into one comparison, so a
        // mismatch shows every field at once.
        assertEquals("Ann Lee|555-0101|5 Elm St|New York|Albany|12207", text(detail, R.id.address_detail_consignee) + "|"
                + text(detail, R.id.address_detail_tell) + "|" + text(detail, R.id.address_detail_street) + "|"
                + text(detail, R.id.address_detail_district) + "|" + text(detail, R.id.address_detail_address) + "|"
                + text(detail, R.id.address_detail_postcode));
        detail.findViewById(R.id.title_right_tv).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The form gets activity_type update and the same address id, and when built from that
        // intent it is filled from the address.
        assertEquals(NewAddressActivity.class.getName() + " update " + id, edit.getComponent().getClassName() + " "
                + edit.getStringExtra("activity_type") + " " + edit.getStringExtra("address_id"));
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, edit).setup().get();
        assertEquals("5 Elm St|United States", text(form, R.id.add_address_street) + "|" + text(form, R.id.chose_country_tv));

        int[] buttons = {R.id.set_default_button, R.id.canel_default_button};
        for (int i = 0; i < 2; i++) {
            // The first pass finishes the detail screen, so the second pass opens a fresh one.
            AddressDetailActivity screen = i == 0 ? detail : open(id);
            screen.findViewById(buttons[i]).performClick();
            Shop.await(screen::isFinishing);
            assertEquals(screen.getString(R.string.http_request_success), ShadowToast.getTextOfLatestToast());
            assertEquals(AddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The customer has only this one address, so index 0 is that address.
            JsonObject saved = AddressBook.list(token).get(0).getAsJsonObject();
            String flag = i == 0 ? "1" : "0";
            // Both server flags and the local value must match the pass. At i = 0 the expected
            // text is "111" followed by "5 Elm St", and at i = 1 it is "000" followed by the
            // street. The street confirms the address itself was kept.
            assertEquals(flag + flag + flag + "5 Elm St", saved.get("is_default_billing").getAsString()
                    + saved.get("is_default_shipping").getAsString() + new LMSharedPreferences(screen).getString(id)
                    + saved.get("street").getAsString());
        }
    }

    private static AddressDetailActivity open(String id) {
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent().putExtra("address_id", id)).setup().get();
        // The consignee text is filled only from the reply, so a non-empty text means the details
        // have loaded.
        Shop.await(() -> !text(detail, R.id.address_detail_consignee).isEmpty());
        return detail;
    }
}
