/*
 * Robolectric tests of the account tab inside the tab host, run against the test shop restarted
 * before each test. openAccountTab builds the host, taps the account tab, runs the main looper,
 * and keeps the fragment's view in account. text and open read and tap inside that view, so
 * openAccountTab must come first. The tests cover routing to login when signed out, the name,
 * points and entry screens when signed in, signing out, and how the host restores its fragments
 * after a login result and a recreation.
 */
package com.ixdadex.imomoko.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.activity.CollectionListActivity;
import com.ixdadex.imomoko.activity.OrderListActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.activity.SettingsWebViewActivity;
import com.ixdadex.imomoko.activity.ShoppingCartActivity;
import com.ixdadex.imomoko.activity.TabHostActivity;
import com.ixdadex.imomoko.activity.UserInfoChangeActivity;
import com.ixdadex.imomoko.activity.UserLoginActivity;
import com.ixdadex.imomoko.activity.UserSettingActivity;
import com.ixdadex.imomoko.base.Constants;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.sliding.AddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private TabHostActivity tabs;
    private View account;

    @Before
    public void startShop() {
        Shop.server();
    }

    private void openAccountTab() {
        tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        tabs.findViewById(R.id.tabAccount_layout).performClick();
        // Lets the pending fragment transaction run before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        account = tabs.getSupportFragmentManager().findFragmentByTag("account_fragment").getView();
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    /**
     * Taps the entry, checks which screen was started, and returns that intent so its extras can
     * be checked. Each call uses up one started intent.
     */
    private Intent open(int id, Class<?> screen) {
        account.findViewById(id).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void signedOutShowsSignInAndSendsEntriesToLogin() {
        openAccountTab();
        assertEquals(tabs.getString(R.string.user_title), text(R.id.account_user_tv));
        assertEquals(tabs.getString(R.string.user_top_left_in_title), text(R.id.title_iv_left));
        // When signed out, the points show 0.
        assertEquals("0", text(R.id.account_point_num));
        // Entries that need an account send the user to login; the wish list, settings, cart and
        // search open without one.
        for (int id : new int[] {R.id.account_user_tv, R.id.account_order_history, R.id.account_myinfo, R.id.account_point,
                R.id.account_store_credit, R.id.account_address_book, R.id.title_iv_left}) {
            open(id, UserLoginActivity.class);
        }
        open(R.id.account_wish_list, CollectionListActivity.class);
        open(R.id.account_other_setting, UserSettingActivity.class);
        open(R.id.title_iv_right, ShoppingCartActivity.class);
        open(R.id.title_iv_right_serch, SearchActivity.class);
    }

    @Test
    public void signedInShowsNameAndPointsAndOpensEntries() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        // The points are set on the server before the tab opens, so the tab loads 120; the load is
        // asynchronous, hence the await.
        Shop.server().accounts.customerOf(token).points = 120;
        openAccountTab();
        Shop.await(() -> "120".equals(text(R.id.account_point_num)));
        assertEquals(Shop.server().accounts.customerOf(token).username, text(R.id.account_user_tv));
        // Once signed in, the left title shows the sign-out label.
        assertEquals(tabs.getString(R.string.user_top_left_out_title), text(R.id.title_iv_left));

        open(R.id.account_order_history, OrderListActivity.class);
        open(R.id.account_myinfo, UserInfoChangeActivity.class);
        // The address book is opened with activity_type set to address.
        assertEquals("address", open(R.id.account_address_book, AddressActivity.class).getStringExtra("activity_type"));
        Intent points = open(R.id.account_point, SettingsWebViewActivity.class);
        assertEquals(tabs.getString(R.string.user_points_str), points.getStringExtra("title"));
        assertEquals("http://shop.example:8031/membership", points.getStringExtra("url"));
        Intent credit = open(R.id.account_store_credit, SettingsWebViewActivity.class);
        assertEquals("STORE CREDIT", credit.getStringExtra("title"));
        assertEquals("http://dev.shop.example/storecredit/info/", credit.getStringExtra("url"));
    }

    @Test
    public void leftTitleSignsOutAndRebuildsTabs() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        openAccountTab();
        account.findViewById(R.id.title_iv_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(tabs::isFinishing);
        // The shop no longer knows the token, so the session was ended on the server too.
        assertNull(Shop.server().accounts.customerOf(token));
        assertEquals(TabHostActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginResultOpensTheTabAndARecreatedHostKeepsOneOfEachAndLeavesNoReceiver() {
        String name = Shop.server().accounts.customerOf(Customers.signIn(RuntimeEnvironment.getApplication())).username;
        ActivityController<TabHostActivity> host = Robolectric.buildActivity(TabHostActivity.class).setup();
        // A login result with request code 33, delivered before the account tab was ever opened,
        // must create that tab's fragment and show it.
        shadowOf(host.get()).callOnActivityResult(33, Constants.LOGIN_RESULT_CODE, new Intent()); // before the account tab was opened
        Fragment tab = host.get().getSupportFragmentManager().findFragmentByTag("account_fragment");
        assertEquals(name, Shop.text(tab.getView(), R.id.account_user_tv));
        assertFalse(tab.isHidden());

        // After recreation, the restored fragments must not be duplicated: exactly home and
        // account, with only one of them visible.
        host.recreate();
        List<String> tags = new ArrayList<>();
        int shown = 0;
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            tags.add(f.getTag());
            shown += f.isHidden() ? 0 : 1;
        }
        assertEquals(asList("home_fragment", "account_fragment"), tags);
        assertEquals(1, shown);
        // Destroying the host must unregister its receiver for HttpPath.ACTION_NAME, so none
        // remain for that intent.
        host.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(HttpPath.ACTION_NAME)).isEmpty());
    }
}
