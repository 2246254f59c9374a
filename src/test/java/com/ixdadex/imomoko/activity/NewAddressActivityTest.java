/*
 * Drives the add/edit address form through Robolectric and checks what the shop stores. The first
 * test fills the form as a guest from an empty start, choosing the country, region and city from
 * list popups. It checks the toasts that block a submit and reads the saved address back through
 * AddressBook. The second test opens the same form through the edit button of the address book, so
 * it starts prefilled in update mode, and then reads the record straight from the REST endpoint.
 * The pick, popup and fill helpers are shared with other tests in this package.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdadex.imomoko.AddressBook;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.sliding.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {

    @Test
    public void guestAddsAChineseAddressFromTheCountryPopupAndBundledRegions() {
        // The guest token is needed only to read the new address back at the end, since the form
        // itself works from the app's own session.
        String token = Shop.guest();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        assertEquals(form.getString(R.string.guess_add_title), text(form, R.id.title_tv));
        assertEquals(android.view.View.GONE, form.findViewById(R.id.set_default_button).getVisibility());
        // Submitting a fully empty form is rejected with a toast before anything is sent.
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals(form.getString(R.string.address_choose_err), ShadowToast.getTextOfLatestToast());
        // The region picker refuses to open until a country is chosen, and says so in a toast.
        form.findViewById(R.id.add_address_region).performClick();
        assertEquals(form.getString(R.string.address_choose_country), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.chose_country_tv).performClick();
        pick("China");
        assertEquals("China", text(form, R.id.chose_country_tv));
        // Once China is chosen, the region and then the city come from list popups, so each click
        // must be followed by a pick before the next field is used.
        form.findViewById(R.id.add_address_region).performClick();
        pick("河北");
        form.findViewById(R.id.add_address_city).performClick();
        pick("保定");
        fill(form, R.id.add_address_first_name, "Mei");
        fill(form, R.id.add_address_last_name, "Wang");
        fill(form, R.id.add_address_street, "1 Yuhua Rd");
        fill(form, R.id.add_address_post_code, "071000");
        form.findViewById(R.id.add_address_btn).performClick(); // no telephone: nothing is sent
        assertEquals(form.getString(R.string.address_choose_err), ShadowToast.getTextOfLatestToast());
        fill(form, R.id.add_address_tell, "0312-555");
        form.findViewById(R.id.add_address_btn).performClick();
        Shop.await(form::isFinishing);
        assertEquals(form.getString(R.string.add_success_hint_message), ShadowToast.getTextOfLatestToast());
        // The guest starts with no addresses, so entry 0 is the one just saved.
        JsonObject saved = AddressBook.list(token).get(0).getAsJsonObject();
        // The shop stores the country code CN next to the picked name, so the assertion covers
        // both the id and the label the popup set.
        assertEquals("CN China 河北 保定 1 Yuhua Rd 0312-555", saved.get("country_id").getAsString() + " " + saved.get("country").getAsString()
                + " " + saved.get("region").getAsString() + " " + saved.get("city").getAsString() + " "
                + saved.get("street").getAsString() + " " + saved.get("telephone").getAsString());
    }

    @Test
    public void rowEditFillsTheFormAndUpdatesWithRegionsFromTheShop() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        // This seeds one address so that row 0 of the book is this one, and keeps its id for the
        // REST read at the end.
        String id = AddressBook.add(token, "2 Side St", 0, 1);
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.chose_address_recycler);
        Shop.await(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.edit).performClick();
        // The edit intent carries the address, and building the form with it switches the title
        // and fields to update mode.
        Intent edit = shadowOf(book).getNextStartedActivity();

        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, edit).setup().get();
        assertEquals(form.getString(R.string.address_update_title), text(form, R.id.title_tv));
        assertEquals("United States New York 2 Side St Ann", text(form, R.id.chose_country_tv) + " "
                + text(form, R.id.add_address_region) + " " + text(form, R.id.add_address_street) + " " + text(form, R.id.add_address_first_name));
        form.findViewById(R.id.add_address_region).performClick();
        pick("Texas");
        form.findViewById(R.id.add_address_city).performClick();
        // After Texas is picked, the city field can be typed in, so the city is set as text rather
        // than picked.
        assertTrue(form.findViewById(R.id.add_address_city).isFocusableInTouchMode());
        fill(form, R.id.add_address_city, "Austin");
        // The no-default toggle toasts address_set_show, and after saving, the record reports 1
        // for both default flags.
        form.findViewById(R.id.set_no_default_button).performClick();
        assertEquals(form.getString(R.string.address_set_show), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.add_address_btn).performClick();
        Shop.await(form::isFinishing);
        assertEquals(form.getString(R.string.http_request_success), ShadowToast.getTextOfLatestToast());
        // This reads the record by id from the shop's endpoint, so the check does not depend on
        // the app's own list.
        JsonObject saved = Shop.call("GET", "/api/rest/addresses/" + id, token, null).getAsJsonObject("data");
        assertEquals("Texas Austin 1 1", saved.get("region").getAsString() + " " + saved.get("city").getAsString() + " "
                + saved.get("is_default_billing").getAsInt() + " " + saved.get("is_default_shipping").getAsInt());
    }

    /** Waits for the form's list popup and taps the entry with this text. */
    static void pick(String name) {
        // The latest popup is null until any popup has opened, hence the null check before
        // isShowing.
        Shop.await(() -> popup() != null && popup().isShowing());
        ListView list = (ListView) popup().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered through getView to read its label, so a match does not depend
            // on which rows the ListView has laid out.
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                // Position and id are both passed as i, which is what the form's item listener
                // receives.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // No row matched, so the test fails naming the missing entry.
        fail(name + " not offered");
    }

    /**
     * This is the latest popup of the whole application, not of one activity, so it is whichever
     * popup opened most recently.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The text is set directly, without key events; the form reads the fields only when it
     * submits.
     */
    static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
