/*
 * Walks the payment screen through its checks in order until an order is placed, once as a guest
 * paying by card and once as a signed-in customer paying by PayPal. Address and shipping choices
 * are made by really opening the picker screens for a result and passing their results back by
 * hand. The pay and started fields carry state between open, pick and back. Each test checks the
 * order the submit opens, the guest's stored details and that the cart ends up empty.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdadex.imomoko.AddressBook;
import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.sliding.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * The screen under test, set by open and read by every helper.
     */
    private PaymentActivity pay;
    /**
     * The last for-result start taken by pick; back uses its intent, so each back must follow its
     * own pick.
     */
    private ShadowActivity.IntentForResult started;

    private PaymentActivity open(String token) {
        // The cart's quote id and the price as a float; 36 is 2 × 18.00 for product 101.
        pay = Robolectric.buildActivity(PaymentActivity.class, new Intent()
                .putExtra("shopping_id", Carts.quote(token)).putExtra("shopping_price", 36f)).setup().get();
        assertEquals("$36.00", text(R.id.payment_price));
        return pay;
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /**
     * Each submit toasts the first check that fails, so the tests fill the form one check at a
     * time.
     */
    private void submitToasts(int hint) {
        pay.findViewById(R.id.pay_submit).performClick();
        assertEquals(pay.getString(hint), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen the view starts for a result and hands that screen's result back to the payment screen. */
    private Activity pick(int view, Class<? extends Activity> screen) {
        pay.findViewById(view).performClick();
        // Taking the started activity removes it from the shadow's queue, so a later pick sees
        // only its own start.
        started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void back(Activity picked) {
        // The picked screen must finish itself once a choice is made; only then are its result
        // code and data final.
        assertTrue(picked.isFinishing());
        // The result is delivered against the original request intent, so PaymentActivity's
        // onActivityResult receives it.
        shadowOf(pay).receiveResult(started.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    /** Picks the first address for both kinds, then the first shipping method (flat rate). */
    private void chooseAddressesAndShipping() {
        // Consignee and billing each open the address book, and both take row 0.
        for (int view : new int[] {R.id.rl_consignee, R.id.pay_bill_rl}) {
            Activity book = pick(view, AddressActivity.class);
            RecyclerView list = book.findViewById(R.id.chose_address_recycler);
            Shop.await(() -> list.getAdapter() != null);
            row(list, 0).findViewById(R.id.item_select).performClick();
            back(book);
        }
        // The address shows as street, region and city separated by commas.
        assertEquals("1 Pay St,New York,Albany", text(R.id.pay_consignee_tv));
        assertEquals("1 Pay St,New York,Albany", text(R.id.pay_bill_tv));
        // With both addresses set, the next failing check is shipping.
        submitToasts(R.string.play_validate_shipping_hind);
        Activity methods = pick(R.id.rl_choose_shipping, ShoppingMethodActivity.class);
        ListView list = methods.findViewById(R.id.list_shopping_method);
        Shop.await(() -> list.getAdapter() != null);
        // Row 1 is checked only to see that the methods loaded with prices; row 0 is the one
        // chosen.
        assertEquals("Express $20.00", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        back(methods);
        assertEquals("Flat Rate $10.00", text(R.id.tv_shipping_method_name));
        // Clearing the queue means a later await on peekNextStartedActivity sees only what the
        // submit starts.
        shadowOf(pay).clearNextStartedActivities();
    }

    private void choosePayment(int way) {
        pay.findViewById(R.id.pay_way_tv).performClick();
        // way is the view id of an option in the payment-way popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(way).performClick();
    }

    @Test
    public void guestPaysByCardAndTheOrderOpens() {
        String token = Shop.guest();
        AddressBook.add(token, "1 Pay St", 0, 0);
        Carts.add(token, "101", 2);
        open(token);
        // Guests get name and email fields, which signed-in customers do not.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_user_info).getVisibility());
        // For a guest the checks fail in this order: user info, payment, address, shipping, card
        // type, card number.
        submitToasts(R.string.validate_first_hind);
        ((TextView) pay.findViewById(R.id.play_ed_first_name)).setText("Mia");
        ((TextView) pay.findViewById(R.id.play_ed_last_name)).setText("Wong");
        ((TextView) pay.findViewById(R.id.play_ed_email_name)).setText("mia@mail.example");
        submitToasts(R.string.play_validate_payment_hind);
        choosePayment(R.id.creditcard_tv);
        assertEquals(pay.getString(R.string.payment_method_creditcard), text(R.id.pay_way_tv));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_show_credit_card).getVisibility());
        submitToasts(R.string.play_validate_address_hind);
        chooseAddressesAndShipping();
        submitToasts(R.string.catedit_tv_type_err);
        pay.findViewById(R.id.credit_card_type).performClick();
        // The card type is chosen in a dialog, and its credit_card_type_v option sets VISA.
        ShadowDialog.getLatestDialog().findViewById(R.id.credit_card_type_v).performClick();
        assertEquals("VISA", text(R.id.credit_card_type));
        submitToasts(R.string.catedit_tv_num_err);
        ((TextView) pay.findViewById(R.id.credit_card_num)).setText("4111111111111111");
        ((TextView) pay.findViewById(R.id.credit_card_year)).setText("2099");
        ((TextView) pay.findViewById(R.id.credit_card_month)).setText("12");
        ((TextView) pay.findViewById(R.id.credit_card_verification)).setText("123");
        pay.findViewById(R.id.pay_submit).performClick();
        // The order is placed through a request, so the test waits for the details screen to
        // start.
        Shop.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent order = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // 46.00 = 36.00 for the goods + 10.00 flat rate shipping.
        assertEquals("46.00", Carts.order(token, order.getStringExtra("orderId")).get("grand_total").getAsString());
        // The guest's typed name and email end up on the server-side customer record.
        shopserver.Accounts.Customer guest = Shop.server().accounts.customerOf(token);
        assertEquals("Mia Wong mia@mail.example", guest.firstname + " " + guest.lastname + " " + guest.email);
        assertTrue(pay.isFinishing());
        assertTrue(Carts.lines(token).isEmpty());
    }

    @Test
    public void customerPaysByPayPalOnTheProvidersPage() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        AddressBook.add(token, "1 Pay St", 0, 0);
        Carts.add(token, "101", 2);
        open(token);
        // Without the user info section, the first failing check is the payment method.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_user_info).getVisibility());
        submitToasts(R.string.play_validate_payment_hind);
        choosePayment(R.id.paypal_tv);
        assertEquals(View.GONE, pay.findViewById(R.id.ll_show_credit_card).getVisibility());
        chooseAddressesAndShipping();
        pay.findViewById(R.id.pay_submit).performClick();
        Shop.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The success toast is shown before the provider page opens.
        assertEquals(pay.getString(R.string.order_hint_success), ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The provider page HTML travels in the web_html extra, with the amount due and the
        // provider name.
        assertTrue(page.getStringExtra("web_html"), page.getStringExtra("web_html").contains("Amount due: $46.00"));
        assertTrue(page.getStringExtra("web_html").contains("PayPal"));
        assertTrue(pay.isFinishing());
        assertTrue(Carts.lines(token).isEmpty());
    }
}
