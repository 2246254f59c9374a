/*
 * Feeds a ListView-style menu of first-level categories. Each row is an image picked by its
 * position from fixed drawable resources, not from the OneResult data. selectItem marks one row,
 * which gets the selected variant of its image, while the other rows get the normal variant and
 * the background color. Views are recycled through a holder kept in each view's tag.
 */
package com.ixdadex.imomoko.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.OneResult;
import com.ixdadex.imomoko.util.LogManagerUtil;

import java.util.List;

/***
 * 一级分类adapter
 */
@SuppressLint("NewApi")
public class MyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<OneResult> mOneList;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    LogManagerUtil logger = LogManagerUtil.Roger_Log();
    private int WHITE_MODEL = 1;
    private int BLACK_MODEL = 0;
    /**
     * Index of the highlighted row, starting at the first row.
     */
    private int selectItem = 0;

    public MyListAdapter(Context context, List<OneResult> mOneList) {
        super();
        this.mContext = context;
        this.mOneList = mOneList;
        OneResult mOne = new OneResult();
        // Appends one empty OneResult to the caller's own list, so the menu shows one row more
        // than the list passed in and the caller's list grows too. For example, a list of 7 gives
        // 8 rows.
        this.mOneList.add(mOne);
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return mOneList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mOneList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A fresh view is inflated and its holder stored as the tag only when no recycled view is
        // offered; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            //初始化布局
            convertView = mInflater.inflate(R.layout.item_category_menulist, null, false);
            holder.img = (ImageView) convertView.findViewById(R.id.cate_menu_item_iv);
            holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.img.setAdjustViewBounds(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row first gets the normal image, and the selected row then overwrites it.
        setImageData(pos, holder);
        // Only non-selected rows get their background reset here.
        if (pos == selectItem) {
            setImageSelectedData(pos, holder);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            setImageData(pos, holder);
        }
        return convertView;
    }

    private void setImageSelectedData(int pos, ViewHolder holder) {
        // Only positions 0 to 7 have images. Any other position keeps whatever image the recycled
        // view already showed.
        switch (pos) {
            case 0:
                holder.img.setImageResource(R.drawable.caregory_select_0);
                break;
            case 1:
                holder.img.setImageResource(R.drawable.caregory_select_1);
                break;
            case 2:
                holder.img.setImageResource(R.drawable.caregory_select_2);
                break;
            case 3:
                holder.img.setImageResource(R.drawable.caregory_select_3);
                break;
            case 4:
                holder.img.setImageResource(R.drawable.caregory_select_4);
                break;
            case 5:
                holder.img.setImageResource(R.drawable.caregory_select_5);
                break;
            case 6:
                holder.img.setImageResource(R.drawable.caregory_select_6);
                break;
            case 7:
                holder.img.setImageResource(R.drawable.caregory_select_7);
                break;
        }
    }

    /**
     * Uses the same 0 to 7 range as the selected images, with the normal drawables.
     */
    private void setImageData(int pos, ViewHolder holder) {
        switch (pos) {
            case 0:
                holder.img.setImageResource(R.drawable.caregory_nomol_0);
                break;
            case 1:
                holder.img.setImageResource(R.drawable.caregory_nomol_1);
                break;
            case 2:
                holder.img.setImageResource(R.drawable.caregory_nomol_2);
                break;
            case 3:
                holder.img.setImageResource(R.drawable.caregory_nomol_3);
                break;
            case 4:
                holder.img.setImageResource(R.drawable.caregory_nomol_4);
                break;
            case 5:
                holder.img.setImageResource(R.drawable.caregory_nomol_5);
                break;
            case 6:
                holder.img.setImageResource(R.drawable.caregory_nomol_6);
                break;
            case 7:
                holder.img.setImageResource(R.drawable.caregory_nomol_7);
                break;
        }
    }

    public final class ViewHolder {
        public ImageView img;
    }

    /**
     * Only stores the index. The list is not redrawn until the caller notifies the adapter, for
     * example through notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
