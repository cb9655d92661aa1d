/*
 * Lists options as radio-button rows in one group of a grouped RecyclerView, with no headers or
 * footers. Each row's map supplies the title and the is_select flag that sets the initial check
 * state. A tap flips the radio button and reports the title and position to the registered
 * OnItemClickListener. The adapter itself never writes the flag back to the map.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPurposeAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Held by reference from bindData, and null gives zero rows. Each map is read by the keys
     * "title" and "is_select".
     */
    private ArrayList<HashMap<String, String>> mContentList;

    private OnItemClickListener mOnItemClickListener;

    public ActivityPurposeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mContentList == null ? 0 : mContentList.size();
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
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_pop_rb;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        String title = mContentList.get(childPosition).get("title");
        String is_select = mContentList.get(childPosition).get("is_select");
        RadioButton radioButton = holder.get(R.id.rb_activity_purpose);
        TextView textView = holder.get(R.id.tv_activity_purpose_title);
        View view = holder.get(R.id.view_item_pop);
        textView.setText(title);
        // Only "0" unchecks the button; any other value, including a missing key, leaves it
        // checked.
        if ("0".equals(is_select)) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even toggle the button. The toggle
                // changes only the view, so a later rebind restores the state from is_select
                // unless the listener updates the map.
                if (mOnItemClickListener != null) {
                    radioButton.setChecked(!radioButton.isChecked());
                    // The title passed on is read back from the TextView, so it is the displayed
                    // string.
                    mOnItemClickListener.onItemClick(v, textView.getText().toString(), childPosition);
                }
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param contentList data
     */
    public void bindData(ArrayList<HashMap<String, String>> contentList) {
        mContentList = contentList;
        notifyDataChanged();
    }

    /**
     * May be set before or after bindData, because each click reads the field when the tap
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {

        /**
         * 点击条目
         */
        void onItemClick(View view, String title, int childPosition);

    }
}
