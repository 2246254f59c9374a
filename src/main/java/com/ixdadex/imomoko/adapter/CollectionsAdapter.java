/*
 * Binds a list of CollectionDataBean entries into swipe-to-delete rows whose root views are
 * SlidingButtonView, and forwards row, cart and delete taps to the hosting Context, which must
 * implement IonSlidingViewClickListener. The adapter is also the sliding listener for every row.
 * Each row reports when its menu opens, and the adapter keeps that row in mMenu. A touch on
 * another row, or a tap on a row's content while a menu is open, closes the tracked menu before
 * anything else. The data list is supplied from outside, and removeData edits it in place.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.CollectionDataBean;
import com.ixdadex.imomoko.sliding.SlidingButtonView;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

/**
 * Collection items model
 */

public class CollectionsAdapter extends RecyclerView.Adapter<CollectionsAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    /**
     * Same object as mContext, cast in the constructor; it receives all item, cart and delete
     * callbacks.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private List<CollectionDataBean> mDataList;
    private BitmapUtils bitmapUtils;

    /**
     * Keeps the caller's list by reference, so removeData later removes from that same list. It
     * must be called before the RecyclerView asks for getItemCount, which reads the list without a
     * null check.
     */
    public void setOnCollectionDataList(List<CollectionDataBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Reads the default display's width in pixels, for example 1080 on a 1080x1920 screen, which
     * is used to size each row's content area.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 final int position) {
        bitmapUtils.display(holder.mCollectionIv, mDataList.get(position).getImage_url());
        holder.textView.setText(mDataList.get(position).getShortname());
        // The price string is turned into a number by StringUtil.StringChangeToFloat and prefixed
        // with a dollar sign.
        holder.mPriceTv.setText("$"+StringUtil.StringChangeToFloat(mDataList.get(position).getPrice()));
        holder.collection_sku.setText("Sku# "+mDataList.get(position).getSku());
        //购物车
        holder.mShoppingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's layout position at tap time rather than the bound position,
                // so the id still matches the row after earlier rows were removed.
                mIDeleteBtnClickListener.onAddShoppingCartClick(mDataList.get(holder.getLayoutPosition()).getEntity_id());
            }
        });
        //条目宽度
        holder.layout_content.getLayoutParams().width = getScreenWidth(mContext);
        //商品item点击事件，底部滑动的条目点击事件，适用于从下面往上面划的点击事件
        holder.layout_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否有删除菜单打开
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                } else {
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(mDataList.get(n).getEntity_id());
                }
            }
        });
        holder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否有删除菜单打开
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                } else {
                    int n = holder.getLayoutPosition();
                }
            }
        });
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the host receives it together with the
                // wishlist item id so it can pass it on to removeData.
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnClick(v, n, mDataList.get(n).getWishlist_item_id());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_collection_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView btn_Delete;
        public ImageView mCollectionIv;
        public TextView mPriceTv;
        public ImageView mShoppingIv;
        public TextView textView;
        public ViewGroup layout_content;
        private final TextView collection_sku;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCollectionIv = (ImageView) itemView.findViewById(R.id.collection_img);
            mPriceTv = (TextView) itemView.findViewById(R.id.collection_price);
            mShoppingIv = (ImageView) itemView.findViewById(R.id.collection_shopping_cart);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            textView = (TextView) itemView.findViewById(R.id.collection_name);
            collection_sku = (TextView) itemView.findViewById(R.id.collection_sku);
            //layout相对与屏幕的宽度
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            ((SlidingButtonView) itemView).setSlidingButtonListener(CollectionsAdapter.this);
        }
    }

    public CollectionsAdapter(Context context) {
        super();
        mContext = context;
        // Throws ClassCastException unless the context implements IonSlidingViewClickListener.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * Only notifies; the item must already be in the shared list at this position.
     */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    //remove指定位置的item
    public void removeData(int position) {
        // The list shrinks before the notification so that getItemCount agrees with the removed
        // position.
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

    public void changeData() {
        notifyDataSetChanged();
    }

    /**
     * 删除菜单打开信息接收
     */
    @Override
    public void onMenuIsOpen(View view) {
        // A row calls this when its delete menu opens, and that row becomes the one menu tracked
        // here.
        mMenu = (SlidingButtonView) view;
    }

    /**
     * 滑动或者点击了Item监听
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching the row whose menu is open leaves it alone; touching any other row closes it
        // first.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires an open menu because mMenu is dereferenced here, so callers check menuIsOpen
        // first. Clearing mMenu afterwards makes menuIsOpen report false.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * 是否有菜单打开
     */
    public Boolean menuIsOpen() {
        // A menu counts as open once a row has reported opening and it has not yet been closed
        // through closeMenu.
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * 侧滑状态信息监听，点击事件回传信息
     */
    public interface IonSlidingViewClickListener {

        void onItemClick(String entityid);

        void onDeleteBtnClick(View view, int position, String wishlist_itemId);

        void onAddShoppingCartClick(String entityId);
    }

    /**
     * The row whose delete menu is currently open, or null when none is tracked.
     */
    private SlidingButtonView mMenu = null;

}
