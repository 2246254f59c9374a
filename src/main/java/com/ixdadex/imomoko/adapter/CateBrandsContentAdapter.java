/*
 * Lists labelled brand sections, each as a label over a CustomGridView filled by a
 * BrandsGridViewAdapter over the section's getmDataBean list. Rows labelled "X" or "Z" keep the
 * label but get no grid adapter and no tap handling. On other rows, a tapped cell is reported with
 * its grid index and the matching entry's id and name. The report goes to the listener set through
 * setGridViewItemClickListener, and only if one is set.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsDataBean;
import com.ixdadex.imomoko.bean.BrandsImageBean;
import com.ixdadex.imomoko.widget.CustomGridView;

import java.util.List;

public class CateBrandsContentAdapter extends RecyclerView.Adapter<CateBrandsContentAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference; its size is read on each getItemCount call.
     */
    private List<BrandsDataBean> mBrandsList;
    /**
     * Reassigned per bind and per tap, so it tracks only the last section touched.
     */
    private List<BrandsImageBean> mImagesList;

    public CateBrandsContentAdapter(Context context, List<BrandsDataBean> mainList) {
        mContext = context;
        mBrandsList = mainList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Receives the cell index inside one section plus that entry's id and name.
     */
    public static interface onGridViewItemClickListener {
        void onGridViewItemClicked(int position, String id, String name);
    }

    private onGridViewItemClickListener gridview_listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView brands_label;
        private CustomGridView customGridView;

        public ViewHolder(View view) {
            super(view);
            brands_label = (TextView) view.findViewById(R.id.brands_label);
            customGridView = (CustomGridView) view.findViewById(R.id.item_grid_view);
        }
    }

    @Override
    public CateBrandsContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_category_rightcontent_2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        mImagesList = mBrandsList.get(position).getmDataBean();
        // The handler later reads the section at this index when the tap arrives.
        final int pos = position;
        String label = mBrandsList.get(position).getLabel();
        // label must not be null. X and Z show their label with no brands, so a holder reused for
        // such a row keeps nothing from its previous bind.
        if (label.equals("X") || label.equals("Z")) {
            holder.brands_label.setText(label);
            holder.customGridView.setAdapter(null);
            holder.customGridView.setOnItemClickListener(null);
        } else {
            holder.brands_label.setText(label);
            // A fresh grid adapter per bind, so a recycled row never keeps another section's
            // brands.
            BrandsGridViewAdapter adapter = new BrandsGridViewAdapter(mContext, mBrandsList.get(position).getmDataBean());
            holder.customGridView.setAdapter(adapter);
            holder.customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int x, long id) {
                    // Reloaded here because mImagesList may have been changed by binds of other
                    // rows since this one.
                    mImagesList = mBrandsList.get(pos).getmDataBean();
                    if (gridview_listener != null) {
                        // Cell index x is used directly as the list index, so grid order must
                        // match the entry list.
                        gridview_listener.onGridViewItemClicked(x, mImagesList.get(x).getId(), mImagesList.get(x).getName());
                    }
                }
            });
        }
    }

    public void setGridViewItemClickListener(onGridViewItemClickListener listener) {
        // Replaces any earlier listener; null makes taps do nothing.
        gridview_listener = listener;
    }

    @Override
    public int getItemCount() {
        return mBrandsList.size();
    }
}
