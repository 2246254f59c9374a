/*
 * Builds a full-width popup from popup_add_review whose submit button trims the three fields and
 * passes them to the listener. Submitting does not check the text or dismiss the popup, so empty
 * fields arrive as empty strings. A tap outside the popup closes it without calling the listener.
 */
package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixdadex.imomoko.R;

/**
 * Popup for writing a review: nickname, title and text. The submit button hands the three texts
 * to the listener; the listener dismisses the popup once the review is accepted.
 */
public class AddReviewWeight extends PopupWindow {

    public AddReviewWeight(Activity context, final onSendMessageListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_add_review, null);
        final EditText nameEt = (EditText) view.findViewById(R.id.add_review_name);
        final EditText titleEt = (EditText) view.findViewById(R.id.add_review_title);
        final EditText contentEt = (EditText) view.findViewById(R.id.add_review_content);
        view.findViewById(R.id.add_review_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the latest text is sent; a null listener
                // fails only here, on the first click.
                listener.sendMessageJson(nameEt.getText().toString().trim(),
                        titleEt.getText().toString().trim(),
                        contentEt.getText().toString().trim());
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditTexts inside the popup can receive keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background, even a transparent one, is what lets setOutsideTouchable close the popup
        // on a tap outside.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface onSendMessageListener {
        /**
         * Gets trimmed texts that may be empty but are never null.
         */
        void sendMessageJson(String name, String title, String content);
    }
}
