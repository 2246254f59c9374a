package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdadex.imomoko.R;

/**
 * Footer below the home list with four image entries: home_weekly, home_new,
 * home_recommendation and home_pick. The fragment finds them and handles their clicks.
 */
public class HomeFooter extends FrameLayout {

    public HomeFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.home_footer, this);
    }
}
