/*
 * Robolectric tests of the login screen and of the register and forgot-password screens reached
 * from it, run against the test shop, which is restarted before each test. Local field checks show
 * their toast at once, so assertToast follows the click directly. Checks that need the shop are
 * waited out with Shop.await, either on the toast or on the screen finishing. The static click,
 * type and assertToast helpers are also used by other test classes.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.util.CommonPrefences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Before
    public void startShop() {
        Shop.server();
    }

    @Test
    public void logInChecksFieldsRefusesWrongPasswordAndStoresUser() {
        // Registers a customer on the shop and returns the username; that customer's email is the
        // username at mail.example, as typed below.
        String name = Customers.register();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // With both fields empty the email is checked first; once an email is filled in, the
        // password check fails next.
        click(login, R.id.login_btn);
        assertToast(login, R.string.login_validate_email_hind);
        type(login, R.id.login_email_ed, name + "@mail.example");
        click(login, R.id.login_btn);
        assertToast(login, R.string.login_validate_password_hind);

        type(login, R.id.login_password_ed, "wrong1");
        click(login, R.id.login_btn);
        // The refusal of a wrong password comes from the shop, so it is awaited.
        Shop.await(() -> login.getString(R.string.login_err_hint).equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_password_ed, Customers.PASSWORD);
        click(login, R.id.login_btn);
        Shop.await(login::isFinishing);
        assertEquals(TabHostActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The access token saved on sign-in must belong to the customer who logged in.
        String token = new LMSharedPreferences(login).getString("access_token");
        assertEquals(name, Shop.server().accounts.customerOf(token).username);
        assertEquals("Ann", new LMSharedPreferences(login).getString("firstname"));
        assertTrue(CommonPrefences.getIsLogin(login));

        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // A fresh login screen prefills the username of the last customer, not the email typed to
        // sign in.
        assertEquals(name, text(again, R.id.login_email_ed));
    }

    @Test
    public void registerChecksFieldsRefusesTakenNameAndOpensLogin() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.title_right_tv);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, next).setup().get();

        click(register, R.id.register_submit_btn);
        // On an empty form, the first name is the first field checked.
        assertToast(register, R.string.validate_first_hind);
        String name = "n" + System.nanoTime();
        type(register, R.id.register_firstname_tv, "Bo");
        type(register, R.id.register_lastname_tv, "Wu");
        // Customers.register returns a name that is already registered, so the form passes the
        // local checks but the shop refuses it.
        type(register, R.id.register_username_tv, Customers.register());
        type(register, R.id.register_mainbox_tv, name + "@mail.example");
        // The checks run in a fixed order: a matching but too short password fails on length, a
        // long enough but unmatched one fails on the match, and only then is the email checked.
        type(register, R.id.register_password_tv, "abc");
        type(register, R.id.register_repassword_tv, "abc");
        click(register, R.id.register_submit_btn);
        assertToast(register, R.string.validate_password_length_hind);
        type(register, R.id.register_password_tv, "abcdef");
        click(register, R.id.register_submit_btn);
        assertToast(register, R.string.validate_two_password_fail_hind);
        type(register, R.id.register_repassword_tv, "abcdef");
        type(register, R.id.register_mainbox_tv, "no-email");
        click(register, R.id.register_submit_btn);
        assertToast(register, R.string.isemail_err);

        type(register, R.id.register_mainbox_tv, name + "@mail.example");
        click(register, R.id.register_submit_btn);
        // This refusal text comes from the shop itself rather than from a string resource.
        Shop.await(() -> "This username is already taken".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.register_username_tv, name);
        click(register, R.id.register_submit_btn);
        Shop.await(register::isFinishing);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new email and password, and finding first name Bo, confirms the
        // registration was stored.
        String token = Customers.login(name + "@mail.example", "abcdef");
        assertEquals("Bo", Shop.server().accounts.customerOf(token).firstname);
    }

    @Test
    public void forgotPasswordAnswersOnlyForCustomersEmail() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.login_forget_str);
        Intent next = shadowOf(login).getNextStartedActivity();
        UserChangePassword forgot = Robolectric.buildActivity(UserChangePassword.class, next).setup().get();

        click(forgot, R.id.change_button);
        // An empty email is turned away locally; an email the shop does not know is refused by the
        // shop.
        assertToast(forgot, R.string.validate_email_hind);
        type(forgot, R.id.ed_email_test, "nobody" + System.nanoTime() + "@mail.example");
        click(forgot, R.id.change_button);
        Shop.await(() -> forgot.getString(R.string.password_submit_fail).equals(ShadowToast.getTextOfLatestToast()));

        String plus = "p" + System.nanoTime() + "+shop@mail.example"; // sent encoded, so the plus stays
        Customers.register("p" + System.nanoTime(), plus);
        type(forgot, R.id.ed_email_test, plus);
        click(forgot, R.id.change_button);
        // The success toast is checked only after the screen has finished, so that it has surely
        // been shown.
        Shop.await(forgot::isFinishing);
        assertToast(forgot, R.string.password_submit_success);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Compares only the latest toast, so call it right after a local check or after awaiting the
     * shop's answer.
     */
    static void assertToast(Activity activity, int resId) {
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
