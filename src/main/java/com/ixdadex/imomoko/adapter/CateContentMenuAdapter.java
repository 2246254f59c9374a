/*
 * Draws the left category menu: one image row per OneResult, plus one extra row at the end with no
 * image. Each row's background marks whether it is the selected position. Image rows load their
 * thumbnail URL through xUtils BitmapUtils. A tap on any image row calls onLeftItemClicked, and a
 * tap on the extra last row calls onLeftProductClicked. Both receive the tapped position and the
 * position tapped before it. lastSelectPosition carries that earlier position from tap to tap.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.OneResult;
import com.ixdadex.imomoko.bean.TwoResult;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class CateContentMenuAdapter extends RecyclerView.Adapter<CateContentMenuAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private onLeftItemClickListener mLeftListener;
    private Context mContext;
    private List<OneResult> mOneList;
    private List<TwoResult> mTwoList;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    /**
     * Starts at 0, so the first tap reports 0 as the previous position.
     */
    private int lastSelectPosition = 0;
    private onRecyclerViewItemClickListener mListener;
    /**
     * -1 means no row chosen yet; the first bind of row 0 then takes the selection.
     */
    private int itemSelectPosition = -1;
    private List<View> viewList;
    private BitmapUtils bitmapUtils;

    public CateContentMenuAdapter(Context context, List<OneResult> list, onLeftItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mLeftListener = listener;
        mOneList = list;
        mContext = context;
        viewList = new ArrayList<View>();
        // One BitmapUtils per adapter loads thumbnails into row images.
        bitmapUtils = new BitmapUtils(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.cate_menu_item_iv);
            // FIT_XY with adjusted bounds stretches each thumbnail to fill the row's image view.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
        }
    }
 
    public static interface onLeftItemClickListener {
        void onLeftItemClicked(int position, int LastPosition);

        void onLeftProductClicked(int position, int LastPosition);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_category_menulist, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Only stores the index; rows show the new highlight once they are bound again.
     */
    public void setSelectItem(int selectItem) {
        this.itemSelectPosition = selectItem;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Binding row 0 selects it only while setSelectItem has given no row.
        if(position == 0 && itemSelectPosition == -1){
            itemSelectPosition = position;
        }
        // Example: with itemSelectPosition 2, row 2 gets colorPrimary and every other bound row
        // gets the background color.
        if (position == itemSelectPosition) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.background));
        }

        // a recycled row drops its earlier picture; the extra last item has no entry in mOneList
        holder.iv.setImageDrawable(null);
        // Positions 0 to size-1 map to entries; position size is the extra row, so with 4 entries
        // position 4 gets no image.
        if (position != mOneList.size()) {
            OneResult oneResult = mOneList.get(position);
            String imageUrl = oneResult.getThumbnail();
            // A null or empty thumbnail leaves the row's image cleared.
            if (imageUrl != null && !"".equals(imageUrl)) {
                bitmapUtils.display(holder.iv, imageUrl);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 and then the extra row 4 of a four-entry menu calls
                // onLeftProductClicked(4, 2).
                if (position == mOneList.size()) {
                    mLeftListener.onLeftProductClicked(position, lastSelectPosition);
                    logger.d("position:" + position + "last position:" + lastSelectPosition);
                    // Updated after the callback so the callback still sees the previous position.
                    lastSelectPosition = position;
                } else {
                    mLeftListener.onLeftItemClicked(position, lastSelectPosition);
                    logger.d("position:" + position + "last position:" + lastSelectPosition);
                    lastSelectPosition = position;
                }
            }
        });
        // Lets code holding the row view read back its adapter position.
        holder.itemView.setTag(position);
    }

    private void setItemBackGround() {
    }

    @Override
    public int getItemCount() {
        // The +1 is the extra last row, so an empty list still shows one row.
        return mOneList.size() + 1;
    }

    public void setOnLeftItemClickListener(onLeftItemClickListener leftItemClickListener) {
        // Replaces the listener given to the constructor.
        this.mLeftListener = leftItemClickListener;
    }

}
