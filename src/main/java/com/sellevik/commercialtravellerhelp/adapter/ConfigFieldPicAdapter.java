/*
 * Drives a grouped RecyclerView of field photos with a single group, no headers or footers, and
 * one child cell per bound photo map. When no photos are bound, a single "add picture" cell takes
 * their place. A tap on either kind of cell goes to the registered OnItemClickListener with the
 * child position and a flag saying whether it was the add cell. Callers hand over the list through
 * bindData, which keeps a reference to it, not a copy.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigFieldPicAdapter extends GroupedRecyclerViewAdapter {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Photo maps from bindData; null and an empty list are both treated as "no photos".
     */
    ArrayList<HashMap<String,String>> fieldPhotoList;

    public ConfigFieldPicAdapter(Context context) {
        super(context);
    }

    public void bindData(ArrayList<HashMap<String,String>> fieldPhotoList){
        this.fieldPhotoList=fieldPhotoList;
    }

    @Override
    public int getGroupCount() {

            // Everything sits in one group, so groupPosition is always 0.
            return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no photos the count is 1, not 0, to leave room for the add cell; three photos give
        // three children and no add cell.
        if(fieldPhotoList==null||fieldPhotoList.size()==0){
            return 1;
        }else{
            return fieldPhotoList.size();
        }

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // 0 stands for no layout, matching hasHeader and hasFooter returning false.
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        // The photo cell and the add cell share this one layout, and onBindChildViewHolder toggles
        // which of them is visible.
        return R.layout.item_config_field_pic;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        RelativeLayout rcl_item_field_pic=(RelativeLayout)holder.get(R.id.rcl_item_field_pic);
        LinearLayout ll_item_field_add_pic=(LinearLayout)holder.get(R.id.ll_item_field_add_pic);
        // The view being shown is made visible and the other is hidden, so a holder recycled
        // across both states shows only one.
        if(fieldPhotoList==null||fieldPhotoList.size()==0){

            ll_item_field_add_pic.setVisibility(View.VISIBLE);
            rcl_item_field_pic.setVisibility(View.GONE);

            // A new listener is set on each bind, so the captured childPosition matches the row
            // now shown.
            ll_item_field_add_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {
                        // isadd true marks a tap meant to add a picture; the position is 0 here
                        // because an empty list yields exactly one child.
                        mOnItemClickListener.OnItemClick( childPosition,true);
                    }
                }
            });
        }else{
            rcl_item_field_pic.setVisibility(View.VISIBLE);
            ll_item_field_add_pic.setVisibility(View.GONE);
            rcl_item_field_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // isadd false marks a tap on an existing photo, whose index in
                        // fieldPhotoList is childPosition.
                        mOnItemClickListener.OnItemClick( childPosition,false);
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Callback for cell taps, set through setOnItemClickListener; when none is set, taps do
     * nothing.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position,boolean isadd);

    }
}
