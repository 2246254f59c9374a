/*
 * Builds one row per BrandsDataBean: a label above a CustomGridView whose cells come from a
 * BrandsGridViewAdapter over that bean's getmDataBean list. When a cell is tapped, the handler
 * bound with the row looks up the section at the bound index. It hands the cell index and that
 * entry's id and name to the listener set through setGridViewItemClickListener. Without a
 * listener, taps do nothing.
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

public class CateBrandsAdapter extends RecyclerView.Adapter<CateBrandsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference; getItemCount and every bind read it live.
     */
    private List<BrandsDataBean> mBrandsList;
    /**
     * Overwritten on each bind and each tap, so it reflects only the last section touched.
     */
    private List<BrandsImageBean> mImagesList;

    public CateBrandsAdapter(Context context, List<BrandsDataBean> mainList) {
        mContext = context;
        mBrandsList = mainList;
        mInflater = LayoutInflater.from(context);
    }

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
    public CateBrandsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_category_rightcontent_2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The section is fetched again at click time, so this assignment only matters until the
        // next bind.
        mImagesList = mBrandsList.get(position).getmDataBean();
        // The click handler reads the section stored at this index when the tap happens, not when
        // the row was bound.
        final int pos = position;
        String label = mBrandsList.get(position).getLabel();
        holder.brands_label.setText(label);
        // Built fresh per bind so a reused holder's grid holds this section's entries only.
        BrandsGridViewAdapter adapter = new BrandsGridViewAdapter(mContext, mBrandsList.get(position).getmDataBean());
        holder.customGridView.setAdapter(adapter);
        holder.customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int x, long id) {
                mImagesList = mBrandsList.get(pos).getmDataBean();
                if (gridview_listener != null) {
                    // x indexes the section's entry list directly; grid cell 0 maps to entry 0.
                    gridview_listener.onGridViewItemClicked(x, mImagesList.get(x).getId(), mImagesList.get(x).getName());
                }
            }
        });
    }

    public void setGridViewItemClickListener(onGridViewItemClickListener listener) {
        // One listener at a time; a later call replaces the earlier one.
        gridview_listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per section, so an empty list shows nothing.
        return mBrandsList.size();
    }
}
