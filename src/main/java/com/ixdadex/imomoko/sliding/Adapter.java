/*
 * Binds a list of address records to rows inflated from item_address, showing the name, the region
 * and city, the street, the postcode, the phone number and labels for default billing and
 * shipping. The Context passed to the constructor also serves as the click listener, so it must
 * implement IonSlidingViewClickListener. Taps on edit, delete and the row body are forwarded to
 * that listener with the address id, the position or a built address string. The list is held by
 * reference, so removeData also shrinks the caller's list, which keeps the caller's indexes in
 * step with adapter positions.
 */
package com.ixdadex.imomoko.sliding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.UserAddressListBean;
import com.ixdadex.imomoko.db.LMSharedPreferences;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

    private List<UserAddressListBean.AddressListResult> mDataList;
    private Context mContext;
    /**
     * Overwritten on every bind, so it only holds the row most recently bound; the click handlers
     * read the captured id or mDataList instead.
     */
    private UserAddressListBean.AddressListResult resultData;
    private  IonSlidingViewClickListener mIDeleteBtnClickListener;
    private final LMSharedPreferences share;


    public Adapter(Context context, List<UserAddressListBean.AddressListResult> resultDatas) {

        mContext = context;
        // The cast throws ClassCastException at construction if the context does not implement
        // IonSlidingViewClickListener.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;

        // Only the reference is stored, not a copy, so removals here are seen by whoever passed
        // the list in.
        mDataList = resultDatas;

        share = new LMSharedPreferences(mContext);
    }


    @Override
       public int getItemCount() {
          return mDataList.size();

        }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        resultData = mDataList.get(position);
        // Captured when the row is bound, so edit and delete send the id of the record shown at
        // that time.
        final String address_id = resultData.getId();

        holder.name.setText(resultData.getFirstname()+" "+resultData.getLastname());
        holder.city.setText(resultData.getRegion()+", "+resultData.getCity());
        holder.street.setText(resultData.getStreet());
        holder.postcode.setText(resultData.getPostcode());
        holder.phone.setText("T: "+resultData.getTelephone());

        // Only the value 1 shows the label, and any other value, such as 0, sets it to GONE so it
        // takes no space. Both branches are needed because holders are recycled, and a reused row
        // would otherwise keep the previous record's label.
        int is_default_billing = resultData.getIs_default_billing();
        if (is_default_billing == 1){
            holder.tv_default_billing.setVisibility(View.VISIBLE);
        }else {
            holder.tv_default_billing.setVisibility(View.GONE);
        }

        int is_default_shipping = resultData.getIs_default_shipping();
        if (is_default_shipping == 1){
            holder.tv_default_shipping.setVisibility(View.VISIBLE);
        }else {
            holder.tv_default_shipping.setVisibility(View.GONE);
        }

        //点击编辑
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from bind time; it stays accurate after deletions only
                // because removeData rebinds every row after the removed one.
                mIDeleteBtnClickListener.edit(address_id,position);
            }
        });

        //点击删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIDeleteBtnClickListener.delete(address_id,position);
            }
        });


        //点击item，进行选择地址
        holder.item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the record at click time and joins street, region and city with bare
                // commas, in a different order from the row text. For example, street "1 Main St",
                // region "CA" and city "LA" give "1 Main St,CA,LA".
                String adress_str = mDataList.get(position).getStreet()+","+mDataList.get(position).getRegion()
                        +","+mDataList.get(position).getCity();
                String address_id = mDataList.get(position).getId();

                mIDeleteBtnClickListener.onAddressItemClicked(adress_str,address_id);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false); 
        MyViewHolder holder = new MyViewHolder(view);
       
       return  holder;

    }

    /**
     * The position must be in range 0 to size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeData(int position) {                //刪除方法

        mDataList.remove(position);

        // Example: with 5 rows, removing position 1 leaves 4 rows, and the next call refreshes
        // positions 1 to 3 (count 4 - 1 = 3).
        notifyItemRemoved(position);
        // 重新绑定后续条目，使点击事件中的position保持正确
        notifyItemRangeChanged(position, mDataList.size() - position);

    }

   /**
    * Looks up each child view once when the row is inflated, so binding a recycled row only sets
    * text and visibility.
    */
   class  MyViewHolder extends RecyclerView.ViewHolder{
       private final TextView name;
       private final TextView city;
       private final TextView street;
       private final TextView postcode;
       private final TextView phone;

       private final TextView edit;
       private final TextView delete;
       private final LinearLayout item_select;
       private final TextView tv_default_shipping;
       private final TextView tv_default_billing;


       public MyViewHolder(View itemView) {
           super(itemView);

           name = (TextView)itemView.findViewById(R.id.name);
           city = (TextView) itemView.findViewById(R.id.city);
           street = (TextView) itemView.findViewById(R.id.street);
           postcode = (TextView) itemView.findViewById(R.id.postcode);
           phone= (TextView) itemView.findViewById(R.id.phone);

           edit = (TextView) itemView.findViewById(R.id.edit);
           delete = (TextView) itemView.findViewById(R.id.delete);
           item_select = (LinearLayout) itemView.findViewById(R.id.item_select);

            tv_default_shipping = (TextView) itemView.findViewById(R.id.tv_default_shipping);
            tv_default_billing = (TextView) itemView.findViewById(R.id.tv_default_billing);

       }
    }

    /**
     * Implemented by the hosting context; receives the row's server id along with the adapter
     * position or the joined address string.
     */
    public interface IonSlidingViewClickListener {
        void edit(String address_id,int position);
        void delete(String address_id,int position);
        void onAddressItemClicked(String adress_str,String address_id);

    }

}
