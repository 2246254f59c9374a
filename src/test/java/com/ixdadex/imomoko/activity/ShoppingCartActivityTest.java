/*
 * Robolectric tests of the shopping cart screen, run against the test shop. Each test gets a guest
 * token from Shop.guest, seeds cart lines with Carts.add, then opens the screen. Server round
 * trips are waited out by polling the shown total or the latest toast with Shop.await. The fields
 * cart and total are set by open and read by click and code, so open must run before either of
 * them in a test. The tests cover reaching the cart, changing quantities, deleting and emptying,
 * checkout routing, and discount and gift codes.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.row;
import static com.ixdadex.imomoko.Shop.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdadex.imomoko.Carts;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * Both fields are reassigned on each call to open; click and code read them, so they always
     * refer to the most recently opened cart screen.
     */
    private ShoppingCartActivity cart;
    private TextView total;

    /** Opens the cart screen and waits until it shows this total. */
    private RecyclerView open(String shownTotal) {
        // setup drives the activity through create, start and resume, but the cart loads
        // asynchronously, so the await on the total is what ensures the rows are bound before the
        // list is returned.
        cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        total = cart.findViewById(R.id.shopping_cost_price);
        Shop.await(() -> total.getText().toString().equals(shownTotal));
        return cart.findViewById(R.id.shopping_recycler);
    }

    /**
     * Taps the view with the given id in the row at position, then waits for the new total; that
     * total is the only signal that the server answered and the list was redrawn.
     */
    private void click(RecyclerView list, int position, int id, String shownTotal) {
        row(list, position).findViewById(id).performClick();
        Shop.await(() -> total.getText().toString().equals(shownTotal));
    }

    @Test
    public void toolbarAndSearchScreenOpenTheCart() {
        Shop.guest();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // Runs the main looper's pending work so the tab host has finished setting up before its
        // toolbar item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.action_2).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartShowsRowsAndChangesQuantitiesDeletesAndEmpties() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 2);
        // One unit of 101 at $18.00 plus two of 102 at $25.60 gives 18 + 51.2 = 69.2, shown
        // without a trailing zero.
        RecyclerView list = open("$69.2");
        assertEquals(asList("Foam Cleanser", "Hydra Cream"), texts(list, R.id.shopping_product_name));
        assertEquals(asList("ITEM# AG-CL-150", "ITEM# AG-MO-050"), texts(list, R.id.shopping_product_item));
        assertEquals(asList("$18.00", "$25.60"), texts(list, R.id.shopping_product_price));
        assertEquals(asList("1", "2"), texts(list, R.id.shopping_product_qty));

        // Row 0 goes to 2: 36 + 51.2 = 87.2; the next line reduces row 1 to 1: 36 + 25.6 = 61.6.
        click(list, 0, R.id.qty_increase, "$87.2");
        click(list, 1, R.id.qty_reduce, "$61.6");
        // Checks that the server stored both changes, not just the screen.
        assertEquals(Map.of("101", 2, "102", 1), Carts.lines(token));
        EditText qty = row(list, 0).findViewById(R.id.shopping_product_qty);
        qty.setText("3");
        // The typed quantity is sent through the editor's done action; 3 × 18 + 25.6 gives the
        // awaited $79.6.
        qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shop.await(() -> total.getText().toString().equals("$79.6"));
        assertEquals(asList("3", "1"), texts(list, R.id.shopping_product_qty));

        // Deleting row 1 leaves 3 × 18 = $54.0.
        click(list, 1, R.id.tv_delete, "$54.0");
        assertEquals(cart.getString(R.string.delete_address_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Foam Cleanser"), texts(list, R.id.shopping_product_name));

        // Reads the server's item_id for the one remaining line from the first entry of the cart's
        // data array.
        String item = Carts.get(token).getAsJsonArray("data").get(0).getAsJsonObject().get("item_id").getAsString();
        Shop.call("DELETE", "/api/rest/cart?id=" + item, token, null); // removed on another device: both calls are refused
        for (int id : new int[] {R.id.qty_increase, R.id.tv_delete}) {
            // Resets the toasts so that the await below cannot match a failure toast left over
            // from the previous pass of the loop.
            ShadowToast.reset();
            row(list, 0).findViewById(id).performClick();
            Shop.await(() -> cart.getString(R.string.http_request_fail).equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog must already be closed after the refused request.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        // Emptying the cart shows the image_not_network view and hides both the list content and
        // the checkout bar, and the server cart is left with no lines.
        cart.findViewById(R.id.shopping_button).performClick();
        Shop.await(() -> cart.findViewById(R.id.image_not_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.cs_content_no).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.checkout_bottom_id).getVisibility());
        assertTrue(Carts.lines(token).isEmpty());
    }

    @Test
    public void checkoutOpensPaymentForAGuestAndSignInForACartWithoutCustomer() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 1);
        // 18.00 + 25.60 = 43.6 for one unit of each product.
        open("$43.6");
        cart.findViewById(R.id.shopping_checkout).performClick();
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Checkout passes the server's quote id as shopping_id and the total as the float extra
        // shopping_price.
        assertEquals(Carts.quote(token), payment.getStringExtra("shopping_id"));
        assertEquals(43.6f, payment.getFloatExtra("shopping_price", 0), 0);

        // No token at all (the splash screen's guest sign-up failed): the cart is kept by device id.
        Context app = RuntimeEnvironment.getApplication();
        // With the guest token cleared, the stored device_id is what identifies the cart.
        CommonPrefences.setGuestToken(app, null);
        PreferenceUtil.commitString("device_id", CommonPrefences.getUUID(app));
        CommodityDetailActivity details = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("productId", "103")).setup().get();
        details.findViewById(R.id.details_add_shopping_cart).performClick();
        Shop.await(() -> details.getString(R.string.add_success_hint_message).equals(ShadowToast.getTextOfLatestToast()));
        // The total of $45.0 shows that the device cart holds only the product added from the
        // details screen, not the guest cart's two lines.
        open("$45.0");
        cart.findViewById(R.id.shopping_checkout).performClick();
        // A cart with no customer behind it sends checkout to the sign-in screen instead of
        // payment.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the code into the field and taps its button; waits for the toast. */
    private void code(int field, int button, String code, int toast) {
        ((EditText) cart.findViewById(field)).setText(code);
        // Both the error toast and the success toast appear twice in the test below, so without
        // this reset a later await could match an earlier, identical toast.
        ShadowToast.reset();
        cart.findViewById(button).performClick();
        Shop.await(() -> cart.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void discountAndGiftCodesLowerTheTotalUnknownAndEmptyOnesAreToasted() {
        String token = Shop.guest();
        Carts.add(token, "101", 1);
        Carts.add(token, "102", 1);
        open("$43.6");
        // A blank discount code and an empty gift code are both turned away locally, each with its
        // own hint toast.
        code(R.id.ed_discount_codes, R.id.iv_discount_codes_push_img, " ", R.string.shopping_discount_card_hint);
        code(R.id.ed_gift_codes, R.id.iv_gift_codes_push_img, "", R.string.shopping_gif_card_hint);
        code(R.id.ed_discount_codes, R.id.iv_discount_codes_push_img, "NOSUCH", R.string.gif_hint_err);
        // An unknown code leaves the total unchanged.
        assertEquals("$43.6", total.getText().toString());
        // A code of save10 takes 10% off: 43.6 × 0.9 = 39.24.
        code(R.id.ed_discount_codes, R.id.iv_discount_codes_push_img, "save10", R.string.gif_hint_success);
        assertEquals("$39.24", total.getText().toString());
        // GIFT20 subtracts 20 from the discounted total: 39.24 − 20 = 19.24.
        code(R.id.ed_gift_codes, R.id.iv_gift_codes_push_img, "GIFT20", R.string.gif_hint_success);
        assertEquals("$19.24", total.getText().toString());
        // Applying the same gift code a second time is refused, and the total stays as it was.
        code(R.id.ed_gift_codes, R.id.iv_gift_codes_push_img, "GIFT20", R.string.gif_hint_err);
        assertEquals("$19.24", total.getText().toString());
    }
}
