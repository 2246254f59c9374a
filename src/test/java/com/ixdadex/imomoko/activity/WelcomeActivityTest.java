/*
 * Robolectric test of the welcome pager: it has three pages, and for each page exactly the dot at
 * that page's index shows the focused indicator. The button, tapped after the loop leaves the
 * pager on the last page, opens the tab host.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixdadex.imomoko.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void threePagesTheDotsFollowAndTheLastPagesButtonOpensTheTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager_id);
        assertEquals(3, pager.getAdapter().getCount());
        int[] dots = {R.id.guide_1, R.id.guide_2, R.id.guide_3};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            for (int dot = 0; dot < 3; dot++) {
                ImageView image = welcome.findViewById(dots[dot]);
                // getDrawable returns a new Drawable object on each call, so the images are
                // compared by their shared ConstantState; this is true only for the dot whose
                // index matches the page.
                assertEquals(dot == page, image.getDrawable().getConstantState()
                        == welcome.getDrawable(R.drawable.page_indicator_focused).getConstantState());
            }
        }
        welcome.findViewById(R.id.welcome_button_id).performClick();
        assertEquals(TabHostActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
