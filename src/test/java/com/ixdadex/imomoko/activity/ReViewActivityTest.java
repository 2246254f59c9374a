/*
 * Covers both ways of posting a review for product 107. The first test posts through
 * AddReviewActivity, started from the review list, where a star must be chosen before posting. It
 * then checks the posted review in the reloaded list, in the REST data and in the detail screen's
 * review count. The second test posts through the AddReviewWeight popup without showing it, and
 * waits for the list to reload.
 */
package com.ixdadex.imomoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.Shop;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.widget.AddReviewWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReViewActivityTest {

    @Test
    public void aStarAndTextPostAReviewThatTheListAndCountShow() {
        // This opens a guest session; the stored guest_username later has to match the review's
        // nickname.
        Shop.guest();
        ReViewActivity reviews = open();
        RecyclerView list = reviews.findViewById(R.id.review_recyclerview);
        Shop.await(() -> list.getAdapter() != null);
        // The existing count is recorded so that the checks hold whatever reviews product 107
        // already has.
        int before = list.getAdapter().getItemCount();

        reviews.findViewById(R.id.add_review).performClick();
        // The add_review button starts the form, and its intent is reused to build it.
        Intent write = shadowOf(reviews).getNextStartedActivity();
        AddReviewActivity add = Robolectric.buildActivity(AddReviewActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.input_review_content)).setText("Soft peach colour that lasts.");
        add.findViewById(R.id.comment_done).performClick(); // no star chosen yet
        Shop.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(add.getString(R.string.add_review_err_hind), ShadowToast.getTextOfLatestToast());
        // After the error toast the form stays open.
        assertFalse(add.isFinishing());
        // Choosing a star sets the rating, and start_4 gives the value checked below.
        add.findViewById(R.id.start_4).performClick();
        add.findViewById(R.id.comment_done).performClick();
        Shop.await(add::isFinishing);
        assertEquals(add.getString(R.string.add_review_success_hind), ShadowToast.getTextOfLatestToast());

        // A new screen reloads the reviews from the shop, and the new one is added at index
        // before, after the existing ones.
        RecyclerView again = open().findViewById(R.id.review_recyclerview);
        Shop.await(() -> again.getAdapter() != null);
        List<String> texts = Shop.texts(again, R.id.review_item_content);
        assertEquals(before + 1, texts.size());
        assertEquals("Soft peach colour that lasts.", texts.get(before));
        // The endpoint lists reviews in the same order as the screen, so index before is the new
        // one.
        JsonObject posted = Shop.call("GET", "/api/rest/review?id=107", null, null).getAsJsonArray("data")
                .get(before).getAsJsonObject();
        assertEquals(4, posted.get("rating").getAsInt()); // the fourth star
        assertEquals(new LMSharedPreferences(add).getString("guest_username"), posted.get("nickname").getAsString());

        // This reuses CommodityDetailActivityTest's opener to show product 107's detail screen.
        CommodityDetailActivity detail = CommodityDetailActivityTest.open("107");
        TextView count = detail.findViewById(R.id.tv_review_number);
        Shop.await(() -> count.getText().length() > 0);
        // The label is the count followed by the word reviews, for example 3 reviews when before
        // is 2.
        assertEquals((before + 1) + " reviews", count.getText().toString());
    }

    @Test
    public void reviewPopupPostsAndTheListReloads() {
        Shop.server();
        ReViewActivity reviews = open();
        RecyclerView list = reviews.findViewById(R.id.review_recyclerview);
        Shop.await(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The popup is built with the activity as both arguments, and its content view is used
        // without being shown.
        View popup = new AddReviewWeight(reviews, reviews).getContentView();
        ((EditText) popup.findViewById(R.id.add_review_name)).setText("Kim");
        ((EditText) popup.findViewById(R.id.add_review_title)).setText("Nice");
        ((EditText) popup.findViewById(R.id.add_review_content)).setText("Lasts all day.");
        popup.findViewById(R.id.add_review_submit).performClick();
        // The test waits for both the literal success toast and a new adapter, because the reload
        // replaces the adapter.
        Shop.await(() -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != before);
        assertEquals(before.getItemCount() + 1, list.getAdapter().getItemCount());
    }

    private static ReViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReViewActivity.class).putExtra("productId", "107");
        return Robolectric.buildActivity(ReViewActivity.class, intent).setup().get();
    }
}
