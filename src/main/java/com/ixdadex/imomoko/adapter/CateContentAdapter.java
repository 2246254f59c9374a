/*
 * Fills the category content pane from TwoResult lists in one of several modes chosen by
 * setAdapterModel. Mode 7 inflates item_category_rightcontent_2 and shows names in its section
 * label. Other modes inflate item_category_rightcontent_1, which has a text view and a back image.
 * In mode -1, the child list set by setChildData replaces the parent list when rows are bound and
 * also sets the item count. A row tap is sent to the CateGorySubItemListener: entries with
 * children report their child list, and leaf entries report position, id and name. setAdapterModel
 * and the matching data setter must be called before rows are created and bound.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.TwoResult;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.widget.CustomGridView;

import java.util.List;

public class CateContentAdapter extends RecyclerView.Adapter<CateContentAdapter.MyViewHolder>{
	private LayoutInflater mInflater;
	private Context mContext;	
	/**
	 * Rows read this list; after a bind in mode -1 it points to the child list until setParentData
	 * is called again.
	 */
	private List<TwoResult> mParentResults;
	private List<TwoResult> mChildResults;
	private View view;
	private CateGorySubItemListener itemListener;
	/**
	 * Default 0, which takes the item_category_rightcontent_1 layout in onCreateViewHolder.
	 */
	private int models;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	public CateContentAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	public void setParentData(List<TwoResult>  parentList){
		mParentResults = parentList;
		
	}
	public void setChildData(List<TwoResult>  childList){
		mChildResults = childList;
	}
	
	public void setCateGorySubItemListener(CateGorySubItemListener listener){
		itemListener = listener;
	}
	
	/**
	 * Layout is chosen when holders are created, so holders made before a mode change keep their
	 * old layout.
	 */
	public void setAdapterModel(int model){
		models = model;
	}
	public class MyViewHolder extends RecyclerView.ViewHolder{
		public TextView tv;
		public CustomGridView gridView;
		public TextView iv;
		ImageView image_back;
		public MyViewHolder(View view,int model){
			super(view);
			// This reads the adapter's models, not the model argument. With 7 the name goes to the
			// section label, and image_back stays null.
			if(CateContentAdapter.this.models == 7){
				gridView = (CustomGridView)view.findViewById(R.id.item_grid_view);
				tv = (TextView)view.findViewById(R.id.brands_label);
			}else{
				image_back = (ImageView) view.findViewById(R.id.image_back);
				tv = (TextView)view.findViewById(R.id.cate_main_rec_tv);
			}
		}
	}
	public static interface CateGorySubItemListener{
		/**
		 * Called with the tapped entry's child list when that list is non-empty.
		 */
		void onCateGorySubItemClick(View view,List<TwoResult> items);
		/**
		 * Called for an entry with a null or empty child list.
		 */
		void onCateGoryItemClick(View view,int position,String id,String name);
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		// Both the layout here and the views the holder looks up depend on models, so the two must
		// agree.
		if(models == 7){
			view = mInflater.inflate(R.layout.item_category_rightcontent_2, parent,false);
		}else{
			view = mInflater.inflate(R.layout.item_category_rightcontent_1,parent, false);
		}
		MyViewHolder viewHolder = new MyViewHolder(view,models);
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		if(models == -1){
			// Makes the shared bind and click code below read child entries, matching getItemCount
			// for this mode.
			mParentResults = mChildResults;
		}
		if(mParentResults != null){
			// An entry named "BACK" shows the back image instead of text. This needs image_back,
			// which exists only when models is not 7; other entries show the text again.
			if(mParentResults.get(position).getName().equals("BACK")){
				holder.image_back.setVisibility(View.VISIBLE);
				holder.tv.setVisibility(View.GONE);
			}else{
				if(holder.image_back != null){
					holder.image_back.setVisibility(View.GONE);
				}
				holder.tv.setVisibility(View.VISIBLE);
				holder.tv.setText(mParentResults.get(position).getName());
			}
		}
		
		// The handler reads mParentResults at tap time with the bound position, so it uses
		// whatever list the field holds then.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Example: an entry with three children triggers onCateGorySubItemClick with those
				// three; an entry with none triggers onCateGoryItemClick.
				if(mParentResults.get(position).getChild() != null && mParentResults.get(position).getChild().size() != 0){
					itemListener.onCateGorySubItemClick(v, mParentResults.get(position).getChild());
				}else{
					itemListener.onCateGoryItemClick(v, position,mParentResults.get(position).getId(),mParentResults.get(position).getName());
				}
				
			}
		});
	}
	@Override
	public int getItemCount() {		
		// Mode -1 counts child entries; every other mode counts parent entries, so the matching
		// list must be set first.
		return (models == -1 ? mChildResults.size() : mParentResults.size());
	}	
}
