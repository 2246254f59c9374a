/*
 * One RecyclerView adapter serves four product lists, chosen by the type code given to the
 * constructor: 1 picks, 2 category, 3 search and 4 home new. Each kind needs its data through its
 * own setter: search uses setSearchAdapterData, picks uses setPicksAdapterData, and category and
 * home new share the list from setCateGoryAdapterData. The setter for the current type must run
 * before the RecyclerView asks for the count, because getItemCount reads that list with no null
 * check. Every row uses the same layout, and binding fills it from whichever bean type matches
 * currentType. Item taps and cart taps both go to the listener passed to the constructor, together
 * with the product's entity id.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.PicksDataBean;
import com.ixdadex.imomoko.bean.ProductsBean;
import com.ixdadex.imomoko.bean.SearchDataBean;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {
    /**
     * These four type codes are compared against currentType; callers have to pass the same
     * numbers.
     */
    private int PICKS_TYPE_CUR = 1;
    private int CATEGORY_TYPE_CUR = 2;
    private int SEARCH_TYPE_CUR = 3;
    private int HOME_NEW = 4;
    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private List<ProductsBean> mList;
    private onRecyclerViewItemClickListener mListener;
    private List<PicksDataBean> picksList;
    private List<SearchDataBean> searchList;

    /**
     * Set once in the constructor and never changed, so one adapter instance always shows a single
     * kind of list.
     */
    private int currentType;

    public ProductsAdapter(Context mContext, int type, onRecyclerViewItemClickListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        this.currentType = type;
        // Writes the type to standard output each time an adapter is built.
        System.out.println("currentType" + type);
        // BitmapUtils loads each product image from its URL into the row's ImageView.
        bitmapUtils = new BitmapUtils(mContext);
    }
    //搜索的数据

    public void setSearchAdapterData(List<SearchDataBean> list) {
        // Only stores the reference and does not ask the view to refresh.
        this.searchList = list;
    }

    //首页的数据

    public void setPicksAdapterData(List<PicksDataBean> list) {
        // Read when binding type 1 and any code not matched in onBindViewHolder.
        this.picksList = list;
    }

    public void setCateGoryAdapterData(List<ProductsBean> list) {
        // Shared by category (2) and home new (4), since both bind ProductsBean.
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_newback, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The branch picks both the list and the bean type; it has to match the list that
        // getItemCount measured, or get(position) can go out of range.
        if (currentType == CATEGORY_TYPE_CUR) {
            ProductsBean bean = mList.get(position);
            holder.product_brand.setText(bean.getBrand_value());
            holder.product_name.setText(bean.getName());
            holder.product_final_price.setText("$" + StringUtil.StringChangeToFloat(bean.getFinal_price()));
            bitmapUtils.display(holder.product_ico, bean.getImage_url());
        } else if (currentType == HOME_NEW) {
            ProductsBean bean = mList.get(position);
            holder.product_brand.setText(bean.getBrand_value());
            holder.product_name.setText(bean.getName());
            // Home new shows getPrice, while every other kind shows the final price.
            holder.product_final_price.setText("$" + StringUtil.StringChangeToFloat(bean.getPrice()));
            bitmapUtils.display(holder.product_ico, bean.getImage_url());
        } else if (currentType == SEARCH_TYPE_CUR) {
            SearchDataBean searchDataBean = searchList.get(position);
            holder.product_brand.setText(searchDataBean.getBrand_value());
            holder.product_name.setText(searchDataBean.getName());
            holder.product_final_price.setText("$" + StringUtil.StringChangeToFloat(searchDataBean.getFinal_price()));
            bitmapUtils.display(holder.product_ico, searchDataBean.getImage_url());
        } else {
            PicksDataBean picksDataBean = picksList.get(position);
            holder.product_brand.setText(picksDataBean.getBrand_value());
            holder.product_name.setText(picksDataBean.getName());
            holder.product_final_price.setText("$" + StringUtil.StringChangeToFloat(picksDataBean.getFinal_price()));
            bitmapUtils.display(holder.product_ico, picksDataBean.getImage_url());
        }

        // The item tap sends the position stored in the tag by setTag at the end of this method;
        // this works because clicks only arrive after binding has finished.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (currentType==SEARCH_TYPE_CUR){
                 // v.getTag() returns the Integer stored by setTag, so the (int) cast unboxes it.
                 mListener.onRecyclerHomeClicked(v, (int) v.getTag(),searchList.get(position).getEntity_id());
             }else if (currentType==CATEGORY_TYPE_CUR){
                 mListener.onRecyclerHomeClicked(v, (int) v.getTag(),mList.get(position).getEntity_id());
             }else if (currentType==HOME_NEW){
                 mListener.onRecyclerHomeClicked(v, (int) v.getTag(),mList.get(position).getEntity_id());
             }else {
                 mListener.onRecyclerHomeClicked(v, (int) v.getTag(),picksList.get(position).getEntity_id());

             }
            }
        });
        //点击购物车
        holder.product_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentType==SEARCH_TYPE_CUR){
                    mListener.onRecyclerItemCartClicked(v,1,searchList.get(position).getEntity_id());
                }else if (currentType==CATEGORY_TYPE_CUR){
                    mListener.onRecyclerItemCartClicked(v,1,mList.get(position).getEntity_id());
                }else if (currentType==HOME_NEW){
                    mListener.onRecyclerItemCartClicked(v,1,mList.get(position).getEntity_id());
                }else {
                    mListener.onRecyclerItemCartClicked(v,1,picksList.get(position).getEntity_id());
                }
            }
        });
        // The position is stored on the item view so the tap handler above can read it back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Type 1 counts picks and type 3 counts search results; every other code, including 2 and
        // 4, counts mList.
        if (currentType == PICKS_TYPE_CUR) {
            count = picksList.size();
        } else if (currentType == SEARCH_TYPE_CUR) {
            count = searchList.size();
        } else {
            count = mList.size();
        }
        return count;
    }

    /**
     * Finds the five child views once per inflated row, so binding does no lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_shopping;
        public ImageView product_ico;
        public TextView product_brand;
        public TextView product_name;
        public TextView product_final_price;

        public MyViewHolder(View v) {
            super(v);
            product_shopping = (ImageView) v.findViewById(R.id.new_shopping_cart);
            product_ico = (ImageView) v.findViewById(R.id.new_img_id);
            product_brand = (TextView) v.findViewById(R.id.brand_value_tv);
            product_name = (TextView) v.findViewById(R.id.new_name_tv);
            product_final_price = (TextView) v.findViewById(R.id.final_price_tv);
        }
    }
}
