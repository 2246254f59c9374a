/*
 * Backs the drawer's expandable category menu with two parallel lists set by setExpandableData.
 * The group list decides how many groups show and gives each its title and icon. The category list
 * at the same index supplies that group's children. getChildList pairs the two lists by index and
 * returns null past the end of the category list, so that group reports no children. The data is
 * kept by reference and nothing here refreshes the view, so the caller calls notifyDataSetChanged
 * after changing it.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.MenuGroupListBean;
import com.ixdadex.imomoko.bean.OneResult;
import com.ixdadex.imomoko.bean.TwoResult;

import java.util.List;

/**
 * Category menu of the sliding drawer. Group g shows the g-th MenuGroupListBean (title and icon);
 * its children are the sub categories of the g-th category entry (itemList.get(g).getChild()).
 * A group without a matching category entry has no children.
 */
public class MenuExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<MenuGroupListBean> mGroupList;
    private List<OneResult> mItemList;

    public MenuExpandableListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Either list may be null: getGroupCount and getChildrenCount then report 0.
     */
    public void setExpandableData(List<MenuGroupListBean> groupList, List<OneResult> itemList) {
        this.mGroupList = groupList;
        this.mItemList = itemList;
    }

    /**
     * Pairs each group with the category at the same index. For example, with 5 groups and 3
     * categories, groups 3 and 4 get null here and show 0 children. A category whose child list is
     * null also gives null.
     */
    private List<TwoResult> getChildList(int groupPosition) {
        if (mItemList == null || groupPosition >= mItemList.size()) {
            return null;
        }
        return mItemList.get(groupPosition).getChild();
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<TwoResult> children = getChildList(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Requires a non-null group list; the view only asks for positions below getGroupCount.
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for positions below getChildrenCount, so the child list is non-null here.
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable; with false here the view does not match
        // rows by id across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so no old icon or title remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_group, parent, false);
        }
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.menu_group_icon);
        TextView nameTv = (TextView) convertView.findViewById(R.id.menu_group_name);
        MenuGroupListBean group = mGroupList.get(groupPosition);
        iconIv.setImageResource(group.getDrawableRes());
        nameTv.setText(group.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_child, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.menu_child_name);
        // The same index lookup as getChildrenCount, so the text always comes from the category
        // paired with this group.
        nameTv.setText(getChildList(groupPosition).get(childPosition).getName());
        return convertView;
    }

    /**
     * True, so the drawer's child click listener is called.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
