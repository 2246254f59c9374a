/*
 * Robolectric tests of the splash screen's start-up. With the test shop running, it signs up a
 * guest, stores the token and the guest flag, and opens the tab host. With the shop stopped, it
 * still opens the tabs but stores no token. restartShop runs after each test so that a stopped
 * shop does not carry over into later tests.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.util.CommonPrefences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void restartShop() {
        // Brings the shop back up after unreachableShopStillOpensTabs has stopped it.
        Shop.server();
    }

    @Test
    public void freshInstallSignsUpGuestAndOpensTabs() {
        ShopServer shop = Shop.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guest sign-up is asynchronous, so the test waits for the splash screen to finish
        // rather than checking right after setup.
        Shop.await(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        String token = CommonPrefences.getGuestToken(splash);
        // Checks through the server's own account record that the stored token belongs to a guest
        // customer.
        assertTrue(shop.accounts.customerOf(token).guest);
        assertTrue(CommonPrefences.getIsGuest(splash));

        // Builds the tab host from the intent the splash screen started, to check that it stays
        // open.
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void unreachableShopStillOpensTabs() {
        Shop.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Shop.await(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        // The failed sign-up leaves no guest token stored, yet navigation still goes ahead.
        assertNull(CommonPrefences.getGuestToken(splash));
    }
}
