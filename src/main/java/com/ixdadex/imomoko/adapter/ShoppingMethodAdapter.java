/*
 * Lists shipping methods for an order in a ListView-style BaseAdapter, with each row showing the
 * method title followed by " $" and its converted price. A null list gives zero rows instead of an
 * exception. getItem returns null and getItemId returns 0, so a caller has to look up the chosen
 * method in its own list by position.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.ShippingMethodBean;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

/**
 * 展示订单的运送方式
 */

public class ShoppingMethodAdapter extends BaseAdapter {
    private List<ShippingMethodBean.DataEntity.ShippingmethodEntity> shippingmethodEntityList;
    private Context context;
    private static final int RETURN_SUCCESS=0;
    private static final int RETURN_JSONERR=1;
    //构造函数
    public ShoppingMethodAdapter(Context context,
                                 List<ShippingMethodBean.DataEntity.ShippingmethodEntity> shippingmethodEntityList){
        this.context=context;
        this.shippingmethodEntityList=shippingmethodEntityList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing rather than crashing.
        return shippingmethodEntityList!=null?shippingmethodEntityList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A row is inflated only when no recycled view is offered; its holder is kept in the
        // view's tag so later calls can skip findViewById.
        if (convertView==null){
            holder=new ViewHolder();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_shopping_method_item,null);
            holder.tv_shipping_method_name= (TextView) convertView.findViewById(R.id.method_name);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        ShippingMethodBean.DataEntity.ShippingmethodEntity bean=shippingmethodEntityList.get(i);

        // The price goes through String.valueOf before StringChangeToFloat, so a method titled
        // "Flat Rate" shows as "Flat Rate $" followed by that converted value.
        holder.tv_shipping_method_name.setText(bean.getMethod_title() +
                " $"+ StringUtil.StringChangeToFloat(String.valueOf(bean.getPrice())));
        return convertView;
    }

    /**
     * Holds the title view of one recycled row.
     */
    private class ViewHolder{
        TextView tv_shipping_method_name;
    }

}
