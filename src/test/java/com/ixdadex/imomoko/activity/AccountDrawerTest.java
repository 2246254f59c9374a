/*
 * Checks the tab screen's drawer against the shop replacement. Signing out through the confirm
 * dialog ends the session both on the server and locally, and restarts the tabs in a signed-out
 * state. The press and blog items open the web page screen with fixed titles and urls.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.assertToast;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.util.CommonPrefences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDrawerTest {

    /**
     * Starting the replacement before each test sets the base url before any activity reads it.
     */
    @Before
    public void startShop() {
        Shop.server();
    }

    @Test
    public void drawerSignOutEndsSessionAndRebuildsTabsSignedOut() {
        // The stored session and login flag make the tabs build signed in, so the drawer item
        // reads as sign out.
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        assertEquals(tabs.getString(R.string.sliding_menu_logout), text(tabs, R.id.login_out));

        click(tabs, R.id.drawer_sign_out);
        // While signed in, tapping sign out only raises a confirmation, and the sign-out request
        // goes out on its positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tabs finish only once the sign-out reply is back, so the checks after this see its
        // effects.
        Shop.await(tabs::isFinishing);
        assertToast(tabs, R.string.exit_hind);
        // After sign-out the server no longer maps the token to a customer, and the local login
        // flag is cleared.
        assertNull(Shop.server().accounts.customerOf(token));
        assertFalse(CommonPrefences.getIsLogin(tabs));

        // The finishing tabs started a fresh tab screen. Built from that intent, it shows the
        // sign-in label, and the same drawer item now opens the login screen with no dialog.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        TabHostActivity signedOut = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
        assertEquals(tabs.getString(R.string.sliding_menu_sign), text(signedOut, R.id.login_out));
        click(signedOut, R.id.drawer_sign_out);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs with no session stored. Each drawer item starts a web page screen, which assertPage
     * then builds and checks.
     */
    @Test
    public void pressAndBlogOpenWebPageWithTitleAndUrl() {
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        click(tabs, R.id.sliding_press);
        assertPage(shadowOf(tabs).getNextStartedActivity(), tabs.getString(R.string.sliding_menu_press),
                "http://www.shop.example/news/-294925.html");
        click(tabs, R.id.sliding_blog);
        assertPage(shadowOf(tabs).getNextStartedActivity(), tabs.getString(R.string.sliding_menu_blog),
                "http://dev.shop.example/news/trends330805.html");
    }

    /** Opens the SettingsWebViewActivity of the intent and checks the title it shows and the url it loads. */
    static void assertPage(Intent intent, String title, String url) {
        assertEquals(SettingsWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SettingsWebViewActivity page = Robolectric.buildActivity(SettingsWebViewActivity.class, intent).setup().get();
        assertEquals(title, text(page, R.id.title_tv));
        // The url is read back from the WebView's shadow, which records the last url passed to
        // loadUrl.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.settings_web_view)).getLastLoadedUrl());
    }
}
