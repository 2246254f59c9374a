/*
 * Shows home page tiles from a JSON reply. setDataJson pulls the "data" array out of the raw
 * string, each array element becomes one image row, and a tap dispatches on the element's "type"
 * field to the listener set through setOnHomeItemClickListener. JSON failures are caught silently,
 * so a malformed reply or element gives no rows or a blank row rather than an exception.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.HomeDataBean;
import com.ixdadex.imomoko.bean.HomeNewMainBean;
import com.ixdadex.imomoko.bean.ProductsBean;
import com.ixdadex.imomoko.util.LogManagerUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ItemAdapter
 */
public class HomeRecyclerItemAdapter extends RecyclerView.Adapter<HomeRecyclerItemAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeDataBean> dataBeanList;
    private JSONArray ja;
    private List mList;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    private int DataLength = 0;
    private onHomeItemClickListener mListener;
    private BitmapUtils bitmapUtils;
    private String dataJson;

    public HomeRecyclerItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * If the string is not an object with a "data" array, the exception is swallowed and ja keeps
     * its earlier value, which is null on first use. It does not notify the RecyclerView, so the
     * caller must refresh afterwards.
     */
    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
        try{
            ja = new JSONObject(dataJson).getJSONArray("data");
        }catch (Exception e){

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            // Each row shows the element at the same index of ja. A missing "img" key aborts the
            // bind silently, and the recycled holder keeps its previous image and click listener.
            final JSONObject json = ja.getJSONObject(position);
            bitmapUtils.display(holder.img, json.getString("img"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // For example, {"type":"category","id":"12"} calls
                        // onItemCateGoryClicked("12"). A "news" element is instead deserialised
                        // whole into HomeNewMainBean, and its relation list is forwarded only when
                        // present. Any other type value does nothing.
                        if (json.getString("type").equals("news")) {
                            Gson mGson = new Gson();
                            HomeNewMainBean bean = mGson.fromJson(json.toString(), HomeNewMainBean.class);
                            List<ProductsBean> beanList = bean.getRelation();
                            if (beanList != null) {
                                mListener.onItemNewsClicked(beanList);
                            }
                        } else if (json.getString("type").equals("category")) {
                            mListener.onItemCateGoryClicked(json.getString("id"));
                        } else if (json.getString("type").equals("catalogsearch")) {
                            mListener.onItemCataLogSearchClicked(json.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Stores the bound position on the row view.
            holder.itemView.setTag(position);
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // A reply without a "data" array leaves ja null: no rows.
        return ja == null ? 0 : ja.length();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.home_item_img_id);
            // Crops images to fill the tile while keeping their aspect ratio.
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public interface onHomeItemClickListener {
        void onItemNewsClicked(List<ProductsBean> ProductsBean);

        void onItemCateGoryClicked(String id);

        void onItemCataLogSearchClicked(String string);
    }

    /**
     * This must be set before the user taps a row, because the click handler calls mListener
     * directly.
     */
    public void setOnHomeItemClickListener(onHomeItemClickListener listener) {
        mListener = listener;
    }
}
