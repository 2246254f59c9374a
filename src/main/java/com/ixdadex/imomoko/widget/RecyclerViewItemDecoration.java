/*
 * Reserves a strip of mSize pixels after each item in getItemOffsets and paints that strip with
 * mPaint in onDraw, so both methods must agree on which side of the item the strip lies.
 * Subclasses pass their own size and color resources through the protected constructor.
 */
package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdadex.imomoko.R;

/**
 * Thin line (divider_height, common_line_color) after every item: below it for a vertical list,
 * to its right for a horizontal one.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int mOrientation;
    private int mSize;
    private Paint mPaint;

    public RecyclerViewItemDecoration(Context context, int orientation) {
        this(context, orientation, R.dimen.divider_height, R.color.common_line_color);
    }

    /**
     * Resources are resolved once here, so onDraw only reads fields; a size that resolves to 0
     * pixels leaves no gap and draws nothing visible.
     */
    protected RecyclerViewItemDecoration(Context context, int orientation, int sizeRes, int colorRes) {
        mOrientation = orientation;
        mSize = context.getResources().getDimensionPixelSize(sizeRes);
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, both here and in onDraw.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts past the child's bottom margin, inside the space getItemOffsets
                // added, and spans the list's width within its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
