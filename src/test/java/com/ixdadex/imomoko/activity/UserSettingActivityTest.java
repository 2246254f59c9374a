/*
 * Robolectric tests of the settings screen against the test shop, restarted before each test:
 * switching to Chinese, the info pages and contact actions, and the newsletter popup. The register
 * helper fills every field except username and mailbox with abcdef. signIn logs in with
 * Customers.PASSWORD and returns the stored token. newsletter taps a popup choice and returns the
 * single toast it waits for. Server-side effects are read through the live Accounts.Customer
 * objects.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static com.ixdadex.imomoko.activity.AccountDrawerTest.assertPage;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.click;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.PopupWindow;

import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Accounts;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @Before
    public void startShop() {
        Shop.server();
    }

    @Test
    public void chineseRestartsTabsInChineseAndRequestsAskTheChineseStore() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        click(settings, R.id.setting_intent_changelanguage_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_chinese).performClick();
        dialog.findViewById(R.id.bt_lanuage_done).performClick();
        // The chosen language is stored in preferences as zh.
        assertEquals("zh", PreferenceUtil.getString("language", null));
        assertEquals("语言已切换", ShadowToast.getTextOfLatestToast());
        // Settings starts a new tab host; building it from that intent checks that the tab and
        // menu labels are now in Chinese.
        Intent next = shadowOf(settings).getNextStartedActivity();
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
        assertEquals("首页", text(tabs, R.id.tab_home_layout));
        Menu menu = ((Toolbar) tabs.findViewById(R.id.main_toolbar)).getMenu();
        assertEquals(asList("搜索", "购物车", "心愿单"), asList(menu.getItem(0).getTitle().toString(),
                menu.getItem(1).getTitle().toString(), menu.getItem(2).getTitle().toString()));

        // Registering a taken username after the switch makes the shop answer in Chinese, which
        // shows that requests now name the Chinese store.
        register(Customers.register(), "n" + System.nanoTime());
        Shop.await(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagesOpenWithTitleAndUrlAndContactGoesToMailAndPhone() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The three arrays are parallel by index, and the title order differs from the view order;
        // for example, shipping uses setting_title_04.
        int[] ids = {R.id.setting_shipping_ll, R.id.setting_rewords_ll, R.id.setting_faq_ll, R.id.setting_membership_ll};
        int[] titles = {R.string.setting_title_04, R.string.setting_title_01, R.string.setting_title_02, R.string.setting_title_03};
        String[] pages = {"shipping-information", "brands/dicila.html", "faq", "membership"};
        for (int i = 0; i < ids.length; i++) {
            click(settings, ids[i]);
            // assertPage checks the page's title and its full address on the store site.
            assertPage(shadowOf(settings).getNextStartedActivity(), settings.getString(titles[i]),
                    "https://www.store.example/" + pages[i]);
        }
        // Contact by email starts a SENDTO intent with a mailto address, and the call entry starts
        // a DIAL intent with a tel number.
        click(settings, R.id.email_tv);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        click(settings, R.id.call_tv);
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void newsletterAsksSignedOutToLogInAndActsOnTheSignedInCustomer() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // While signed out, the newsletter entry sends the user to sign in.
        click(settings, R.id.sign_up_for_newsletter);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        String a = Customers.register(); // registered on the shop only
        String b = "b" + System.nanoTime();
        Shop.await(register(b, b)::isFinishing); // registered on this device, which stores the subscription_* values
        // b registered through the helper, so its password is abcdef.
        Accounts.Customer customerB = Shop.server().accounts.customerOf(Customers.login(b, "abcdef"));
        // B's flag is recorded so the test can show that acting for A leaves B untouched.
        boolean subscribedB = customerB.subscribed;
        // Signing in as A makes A the customer the newsletter acts on.
        Accounts.Customer customerA = Shop.server().accounts.customerOf(signIn(a));
        String success = settings.getString(R.string.http_request_success);
        // alipay_tv subscribes A and paypal_tv unsubscribes A; each choice reports success in a
        // toast.
        assertEquals(success, newsletter(settings, R.id.alipay_tv));
        assertTrue(customerA.subscribed);
        assertEquals(subscribedB, customerB.subscribed);
        assertEquals(success, newsletter(settings, R.id.paypal_tv));
        assertFalse(customerA.subscribed);

        customerA.password = "changed"; // changed on another device: the shop refuses the stored one
        assertEquals(settings.getString(R.string.http_request_fail), newsletter(settings, R.id.alipay_tv));
        // A refused request leaves the subscription as it was; the same failure toast also appears
        // when the shop is down.
        assertFalse(customerA.subscribed);
        Shop.stop();
        assertEquals(settings.getString(R.string.http_request_fail), newsletter(settings, R.id.alipay_tv));
    }

    /** Fills in the registration form (password abcdef) and sends it. */
    private static UserRegisterActivity register(String username, String mailbox) {
        // Every field except username and mailbox is filled with abcdef, so the password passes
        // both the length check and the match check.
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        for (int id : new int[] {R.id.register_firstname_tv, R.id.register_lastname_tv, R.id.register_password_tv,
                R.id.register_repassword_tv}) {
            type(register, id, "abcdef");
        }
        type(register, R.id.register_username_tv, username);
        type(register, R.id.register_mainbox_tv, mailbox + "@mail.example");
        click(register, R.id.register_submit_btn);
        return register;
    }

    private static String signIn(String name) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_email_ed, name + "@mail.example");
        type(login, R.id.login_password_ed, Customers.PASSWORD);
        click(login, R.id.login_btn);
        Shop.await(login::isFinishing);
        // Returns the token that the login screen stored on success.
        return new LMSharedPreferences(login).getString("access_token");
    }

    /** Sends the popup's choice and returns the toast of its reply. */
    private static String newsletter(UserSettingActivity settings, int choice) {
        // The reset makes shownToastCount count only the toast from this popup choice.
        ShadowToast.reset();
        click(settings, R.id.sign_up_for_newsletter);
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        // The popup closes as soon as a choice is tapped, before the shop answers.
        assertFalse(popup.isShowing());
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        return ShadowToast.getTextOfLatestToast();
    }
}
