/*
 * Fills RecyclerView rows from a list of DealsDataBean records. Each row shows the deal image or a
 * default icon, the sold count, brand, short name, the deal price beside a struck-through regular
 * price, and a live countdown to the deal's end. A list must be supplied through setWeeklyListData
 * before the RecyclerView asks for it, because getItemCount and onBindViewHolder read mDealsList
 * directly. onBindViewHolder sends cart-icon and row clicks to the listener given to the
 * constructor. Each countdown is an mCountDownTimer kept in its time view's tag.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.DealsDataBean;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

public class WeeklyRecyclerItemAdapter extends RecyclerView.Adapter<WeeklyRecyclerItemAdapter.MyViewHolder>
{
    private LogManagerUtil logger=LogManagerUtil.Roger_Log();

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference as passed in, not copied, so the positions used by binds and click
     * handlers index straight into the caller's list.
     */
    private List<DealsDataBean> mDealsList;

    private onRecyclerViewItemClickListener mWeeklyItemListener;

    /**
     * One BitmapUtils per adapter, built from the constructor's context and shared by every row's
     * image load.
     */
    private BitmapUtils bitmapUtils;
    public WeeklyRecyclerItemAdapter(Context context,onRecyclerViewItemClickListener weeklyItemListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWeeklyItemListener = weeklyItemListener;
        bitmapUtils=new BitmapUtils(context);
    }

    /**
     * Only swaps the reference and never notifies the RecyclerView, so rows change only when the
     * caller triggers a notify on the adapter.
     */
    public  void setWeeklyListData(List<DealsDataBean> dealsDataList){
        mDealsList = dealsDataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView deals_img;
        public TextView deals_product_tv, deals_commodity_tv, deals_final_price_tv, deals_price_tv, deals_time_tv;
        public ImageView deals_cart_img;
        public TextView deals_num;
        public MyViewHolder(View view) {
            super(view);
            deals_img=(ImageView)view.findViewById(R.id.deals_img);

            deals_product_tv=(TextView)view.findViewById(R.id.deals_product);
            deals_commodity_tv=(TextView)view.findViewById(R.id.deals_commodity);

            deals_price_tv=(TextView)view.findViewById(R.id.deals_price);
            // Setting the flags to exactly STRIKE_THRU_TEXT_FLAG replaces any flags the view had,
            // so the regular price is drawn struck out. This is done once per holder because
            // holders are reused across positions.
            deals_price_tv.setPaintFlags(Paint. STRIKE_THRU_TEXT_FLAG);
            deals_final_price_tv=(TextView)view.findViewById(R.id.deals_final_price);
            deals_time_tv=(TextView)view.findViewById(R.id.deals_time);
            deals_cart_img=(ImageView)view.findViewById(R.id.deals_cart_img);
            deals_num=(TextView)view.findViewById(R.id.deals_num);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout params of item_weekly resolve against it.
        View view = mInflater.inflate(R.layout.item_weekly, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String imageUrl = mDealsList.get(position).getImage();
        if(imageUrl != null && !"".equals(imageUrl)){
            bitmapUtils.display(holder.deals_img,imageUrl);
            // If the view still has no drawable right after the display call, the default icon is
            // set so the row is not left blank.
            if(holder.deals_img.getDrawable() == null){
                holder.deals_img.setImageResource(R.drawable.weekly_default_icon);
            }
        }else{
            holder.deals_img.setImageResource(R.drawable.weekly_default_icon);
        }


        String num = mContext.getString(R.string.buyNum);
        // A sold quantity of 12 gives the text 12, then a space, then the buyNum string.
        holder.deals_num.setText(mDealsList.get(position).getSold_qty() + " " + num);


        holder.deals_product_tv.setText(mDealsList.get(position).getBrand());
        holder.deals_commodity_tv.setText(mDealsList.get(position).getShortname());

        holder.deals_final_price_tv.setText("$"+StringUtil.StringChangeToFloat(mDealsList.get(position).getDailydeal_price()));
        holder.deals_price_tv.setText("$"+StringUtil.StringChangeToFloat(mDealsList.get(position).getPrice()));

        // Each bind starts a new countdown that writes into this holder's time view, in place of
        // the one it had.
        CalculationCountdown(mDealsList.get(position).getEnd_date_time(),holder.deals_time_tv);

        holder.deals_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mWeeklyItemListener.onRecyclerItemCartClicked(v,position,mDealsList.get(position).getProduct_id());
                }
        });

        holder. itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeeklyItemListener.onRecyclerHomeClicked(v,position,mDealsList.get(position).getProduct_id());
            }
        });
        holder. itemView.setTag(position);
    }

    /**
     * 计算倒计时间
     */
    private void CalculationCountdown(int endTime, View tv) {
        long thenTime,nowTime;
        nowTime=System.currentTimeMillis();
        
        // 结束时间为秒，换算成毫秒后减去当前时间
        thenTime=(long)endTime*1000;
        // The cast to long before multiplying keeps the product out of int range, since epoch
        // seconds times 1000 overflow an int. An end 3,600 seconds after now gives 3,600,000 ms.
        // An end already past gives a negative value, for which CountDownTimer.start calls
        // onFinish at once.
        thenTime=thenTime-nowTime;
        
        // A rebound view's earlier countdown is cancelled, so only this deal's time is written.
        if (tv.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tv.getTag()).cancel();
        }
        mCountDownTimer cdt = new mCountDownTimer(thenTime,1000,tv);
        // This timer is the only thing stored in the time view's tag; the row's tag set in
        // onBindViewHolder is on itemView, a different view.
        tv.setTag(cdt);
        cdt.start();
    }

    @Override
    public int getItemCount() {
        return mDealsList.size();
    }
    public class mCountDownTimer extends CountDownTimer{
        TextView tv;
        public mCountDownTimer(long millisInFuture, long countDownInterval,View textView) {
            super(millisInFuture, countDownInterval);
            // The view handed in must be a TextView, or this cast throws ClassCastException.
            tv = (TextView) textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String dateDay = mContext.getString(R.string.date_day);
            String dateHour = mContext.getString(R.string.date_hour);
            String dateMin = mContext.getString(R.string.date_min);
            // With 90,061,000 ms left: day 1, hour 25 − 24 = 1, minute 1,501 − 1,440 − 60 = 1,
            // second 1.
            long deals_day = millisUntilFinished/(1000*60*60*24);
            long deals_hour = millisUntilFinished/(1000 * 60 * 60) - deals_day*24;
            long deals_min = millisUntilFinished/(1000*60) - deals_day*24*60 - deals_hour*60;
            long deals_second = millisUntilFinished/1000 - deals_day*24*60*60 - deals_hour*60*60 - deals_min*60;
            String time = mContext.getString(R.string.time);
            tv.setText(time+deals_day+dateDay+deals_hour + dateHour + deals_min + dateMin);
        }
        @Override
        public void onFinish() {
            // Writes a fixed text in place of the countdown once the remaining time reaches zero.
            tv.setText("促销结束");
        }
    }

}
