/*
 * Shopping cart list in which each row is a SlidingButtonView that slides aside to uncover a
 * delete button. The Context passed in must implement ShopCartWithDeleteListener, because the
 * constructor casts it. Rows report quantity edits and taps on delete, reduce and increase to that
 * listener, which decides what happens next and can call removeData to drop a row. The adapter
 * registers itself as the slide listener of every row and keeps the one open row in mMenu.
 * Pressing or moving on a different row, or tapping the content of any row, closes it.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.ShoppingCartDataBean;
import com.ixdadex.imomoko.sliding.SlidingButtonView;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

public class ShopWithDeleteAdapter
        extends RecyclerView.Adapter<ShopWithDeleteAdapter.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener{
    private Context mContext;
    private LayoutInflater mInflater;
    private ShopCartWithDeleteListener mListener;
    private BitmapUtils bitmapUtils;
    private LogManagerUtil logger=LogManagerUtil.Roger_Log();
    private List<ShoppingCartDataBean> mList;
    public ShopWithDeleteAdapter(Context mContext){
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
        // Throws ClassCastException when the Context does not implement
        // ShopCartWithDeleteListener.
        this.mListener=(ShopCartWithDeleteListener) mContext;
        bitmapUtils=new BitmapUtils(mContext);
    }
    public void setShoppingAdapterDataList(List<ShoppingCartDataBean> list){
        this.mList=list;
    }
    //获取shoppingCart的ID
    public String getShoppingCartId(){
       if (mList==null||mList.size()==0){
           return null;
       }
        return mList.get(0).getQuote_id();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=mInflater.inflate(R.layout.item_shopping_with_delet,parent,false);
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Inner, not static, so that each holder can register the enclosing adapter as its slide
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView product_img;
        private TextView product_name;
        private TextView product_item;
        private TextView product_price;
        private EditText product_qty;

        private ViewGroup layout_content;
        private TextView btn_Delete;
        private Button btn_reduce;
        private Button btn_increase;

        public ViewHolder(View view){
            super(view);
            btn_reduce= (Button) view.findViewById(R.id.qty_reduce);
            btn_increase= (Button) view.findViewById(R.id.qty_increase);
            product_img= (ImageView) view.findViewById(R.id.shopping_product_img);
            product_name= (TextView) view.findViewById(R.id.shopping_product_name);
            product_item= (TextView) view.findViewById(R.id.shopping_product_item);
            product_price= (TextView) view.findViewById(R.id.shopping_product_price);
            product_qty= (EditText) view.findViewById(R.id.shopping_product_qty);
            layout_content= (ViewGroup) itemView.findViewById(R.id.layout_content);
            btn_Delete= (TextView) itemView.findViewById(R.id.tv_delete);
            ((SlidingButtonView)itemView).setSlidingButtonListener(ShopWithDeleteAdapter.this);
        }

    }

    //get screen width
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bitmapUtils.display(holder.product_img, mList.get(position).getImg_url());
        holder.product_name.setText(mList.get(position).getShortname());
        holder.product_item.setText("ITEM# " + mList.get(position).getSku());
        // The quantity string goes through StringChangeToFloat, back to text, is parsed as a Float
        // and is then truncated, so a quantity of 2.5 would show and report as 2.
        Float num =Float.parseFloat(StringUtil.StringChangeToFloat(mList.get(position).getQty()).toString());
        final int productQty=num.intValue();
        holder.product_price.setText("$" + StringUtil.StringChangeToFloat(mList.get(position).getPrice()));
        holder.product_qty.setText(productQty+"");
        // Stretches the content to the full screen width, so the delete button beside it stays out
        // of view until the row slides.
        holder.layout_content.getLayoutParams().width=getScreenWidth(mContext);
        // On the keyboard's action key this shows a toast with the entered text and sends the raw,
        // unparsed text with the item id; returning false leaves the default editor handling in
        // place.
        holder.product_qty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Toast.makeText(mContext,"输入完成:"+v.getText().toString(),Toast.LENGTH_SHORT).show();
                mListener.onShopCartItemClick(v,mList.get(position).getItem_id(),v.getText().toString());
                return false;
            }
        });
        //1.item的点击事件
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any row is slid open, tapping content only closes it; otherwise the tap
                // does nothing.
                if (menuIsOpen()){
                    closeMenu();
                }

            }
        });
        //2.删除该产品
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // n is the holder's current layout position, which removeData expects; the item id
                // is read at it too.
                int n = holder.getLayoutPosition();
                mListener.onSHopCartItemDelete(v,n,mList.get(n).getItem_id());

            }
        });
        //3.减少该产品的数量
        holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productQty is the quantity captured at bind time, not any number typed into the
                // box since then.
                int n = holder.getLayoutPosition();
                mListener.onShopCartItemReduce(v,n,mList.get(n).getItem_id(),productQty);

            }
        });
        holder.btn_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getLayoutPosition();
                mListener.onShopCartItemIncrease(v,n,mList.get(n).getItem_id(),productQty);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ShopCartWithDeleteListener {
        void onShopCartItemClick(View view,String productId,String num);

        void onSHopCartItemDelete(View view, int n, String productId);

        void onShopCartItemReduce(View view, int n, String productId,int num);

        void onShopCartItemIncrease(View view, int n, String productId, int num);
    }



    /**
     * The single row whose delete button is showing, or null when none is open.
     */
    private SlidingButtonView mMenu = null;

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row once it has slid open, and it becomes the tracked open row.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a different row closes the open one; a touch on the open row itself leaves it
        // open.
        if(menuIsOpen()){
            if(mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }

    /**
     * n has to be a current index in the list; the row is removed from the shared list first and
     * the RecyclerView is then told so it can animate the removal.
     */
    public void removeData(int n){
        mList.remove(n);
        notifyItemRemoved(n);
    }
    public void closeMenu(){
        // mMenu must not be null here, which is why both callers check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen(){
        if(mMenu != null){
            return true;
        }
        return false;
    }
}
