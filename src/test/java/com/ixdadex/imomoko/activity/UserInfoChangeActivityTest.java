/*
 * Robolectric test of the profile editor for a signed-in customer. Customers.signIn stores a
 * session, and the screen is prefilled from it. Saving sends the form to the test shop, whose live
 * Accounts.Customer object is checked directly. A wrong current password must leave the customer
 * unchanged; the right one saves the new first name and the new password, stores the name locally,
 * and returns to the tabs.
 */
package com.ixdadex.imomoko.activity;

import static com.ixdadex.imomoko.Shop.text;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.click;
import static com.ixdadex.imomoko.activity.UserLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ixdadex.imomoko.Customers;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.db.LMSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Accounts;

@RunWith(RobolectricTestRunner.class)
public class UserInfoChangeActivityTest {

    @Test
    public void editsProfileAndRefusesWrongCurrentPassword() {
        String token = Customers.signIn(RuntimeEnvironment.getApplication());
        // This is the server's own customer object, so later reads of its fields see changes the
        // shop makes.
        Accounts.Customer customer = Shop.server().accounts.customerOf(token);
        UserInfoChangeActivity edit = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        assertEquals("Ann", text(edit, R.id.user_info_first));
        assertEquals(customer.email, text(edit, R.id.user_info_email));

        type(edit, R.id.user_info_first, "Anna");
        // Turning on the change-password switch shows the password fields, which are then filled
        // in.
        click(edit, R.id.is_change_password);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_user_password).getVisibility());
        type(edit, R.id.user_info_password, "wrong1");
        type(edit, R.id.user_info_new_password, "newpass1");
        type(edit, R.id.user_info_re_password, "newpass1");
        click(edit, R.id.title_right_tv);
        // The refusal comes from the shop, so the test waits for its toast.
        Shop.await(() -> edit.getString(R.string.update_err_hint_message).equals(ShadowToast.getTextOfLatestToast()));
        // The first name is unchanged, so the whole update was refused, not just the password
        // part.
        assertEquals("Ann", customer.firstname);

        // Only the current password is corrected; the first name and the new passwords keep the
        // values typed above.
        type(edit, R.id.user_info_password, Customers.PASSWORD);
        click(edit, R.id.title_right_tv);
        Shop.await(edit::isFinishing);
        assertEquals(TabHostActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Anna", customer.firstname);
        assertEquals("Anna", new LMSharedPreferences(edit).getString("firstname"));
        // Logging in with the new password works, which proves the password change was saved.
        assertNotNull(Customers.login(customer.username, "newpass1"));
    }
}
