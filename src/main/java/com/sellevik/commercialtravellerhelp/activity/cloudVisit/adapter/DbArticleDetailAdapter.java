/*
 * Fills a list of person rows, each a card with a shortened name, a last date and a background
 * color taken from a parallel color list at the same position. bindData swaps both lists in
 * together and refreshes; setMaxNum changes how many rows getCount reports and refreshes. Both
 * lists are kept by reference, and colorList needs an entry for every position that getCount
 * allows.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.vod.common.utils.StringUtils;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class DbArticleDetailAdapter extends BaseAdapter {
    Context context;
    ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
    ArrayList<String> colorList = new ArrayList<>();
    /**
     * Row cap used by getCount; it starts at 5, and -1 lifts it.
     */
    int max = 5;

    public DbArticleDetailAdapter(Context context) {
        this.context = context;
    }

    public void bindData(ArrayList<Map<String, Object>> doctorList, ArrayList<String> colorList) {
        this.doctorList = doctorList;
        this.colorList = colorList;
        notifyDataSetChanged();
    }

    public void setMaxNum(int value){
        max = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // max == -1 shows the whole list
        if(max != -1){
            if(doctorList != null){
                // The cap applies only when more than five entries exist: with the default max of
                // 5, eight entries give 5 rows and three entries give 3.
                return doctorList.size() > 5 ? max : doctorList.size();
            }
            return 0;
        }
        return doctorList != null ? doctorList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return doctorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.item_articel_detail_person, null);
        Map map = doctorList.get(position);
        CardView cvBg = (CardView) convertView.findViewById(R.id.cv_bg);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvLastTime = (TextView) convertView.findViewById(R.id.tv_last_time);
        String name = JsonUtils.getMapStr(map, "realname");
        // A null or empty realname falls back to a fixed placeholder label.
        if (StringUtils.isEmpty(name)) {
            name = "匿名";
        } else {
            // longer names are shortened to their last two characters
            if (name.length() >= 3) {
                // For example, a three-character name keeps its second and third characters, while
                // names of one or two characters are shown whole.
                name = name.substring(name.length() - 2);
            }
        }
        tvName.setText(name);
        tvLastTime.setText(JsonUtils.getMapStr(map, "last_date"));
        // parseColor throws IllegalArgumentException when the string at this position is not a
        // color format it understands.
        cvBg.setCardBackgroundColor(Color.parseColor(colorList.get(position)));
        return convertView;
    }
}
