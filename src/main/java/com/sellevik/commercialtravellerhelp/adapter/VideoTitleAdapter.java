/*
 * Labels the rows of item_voidetitle "video one" through "video ten" by row index and highlights
 * one row as selected. The selected index lives in the position field and starts at 0, so the
 * first row is highlighted at first. setPosition changes it and redraws, and getPosition reads it
 * back. The row at the selected index is drawn in green1 and every other row in gray. The list and
 * mContext come from MyBaseAdapter.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class VideoTitleAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private int position = 0;

    public VideoTitleAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.item_voidetitle, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        // Only indices 0 to 9 get a title; a row at index 10 or beyond keeps the text its recycled
        // view or the layout already had.
        if (index == 0) {
            tvTitle.setText("视频一");
        } else if (index == 1) {
            tvTitle.setText("视频二");
        } else if (index == 2) {
            tvTitle.setText("视频三");
        } else if (index == 3) {
            tvTitle.setText("视频四");
        } else if (index == 4) {
            tvTitle.setText("视频五");
        } else if (index == 5) {
            tvTitle.setText("视频六");
        } else if (index == 6) {
            tvTitle.setText("视频七");
        } else if (index == 7) {
            tvTitle.setText("视频八");
        } else if (index == 8) {
            tvTitle.setText("视频九");
        } else if (index == 9) {
            tvTitle.setText("视频十");
        }
        // Compares the row index with the stored selection; the parameter is named index so it
        // does not hide the position field.
        if (index == position) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.green1));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
    public int getPosition(){
        return  position;
    }
}
