/*
 * Binds poll rows to item_pollvoide, showing realname, region_named, upload_date, poll and level.
 * When topThree is true, a rank area is shown: ranks 1, 2 and 3 show image icons, and any other
 * rank shows its value as text. When topThree is false, getView leaves the rank views untouched.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: pollVoidePageAdapter
 */
public class pollVoidePageAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * False until setTopThree is called. getView reads it at bind time, so a change affects only
     * rows bound afterwards.
     */
    private boolean topThree;

    public pollVoidePageAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.item_pollvoide, null);
        } else {
            view = convertView;
        }
        HashMap<String, Object> map = data.get(position);
        RelativeLayout reIndex = (RelativeLayout) view.findViewById(R.id.re_position);
        ImageView imgIndex = (ImageView) view.findViewById(R.id.img_position);
        TextView tv_index = (TextView) view.findViewById(R.id.tv_position);
        if (topThree) {
            reIndex.setVisibility(View.VISIBLE);
            // rank is compared by its string form, so an Integer 1 and a String 1 both match. A
            // missing rank falls through to the text branch and shows null.
            if ("1".equals("" + map.get("rank"))) {
                imgIndex.setVisibility(View.VISIBLE);
                tv_index.setVisibility(View.GONE);
                imgIndex.setImageResource(R.drawable.icon_first2);
            } else if ("2".equals("" + map.get("rank"))) {
                imgIndex.setVisibility(View.VISIBLE);
                tv_index.setVisibility(View.GONE);
                imgIndex.setImageResource(R.drawable.icon_second2);
            } else if ("3".equals("" + map.get("rank"))) {
                imgIndex.setVisibility(View.VISIBLE);
                tv_index.setVisibility(View.GONE);
                imgIndex.setImageResource(R.drawable.icon_third2);
            } else {
                // INVISIBLE, unlike GONE, keeps the image's layout space while the text rank is
                // shown.
                imgIndex.setVisibility(View.INVISIBLE);
                tv_index.setVisibility(View.VISIBLE);
                tv_index.setText("" + map.get("rank"));
            }
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_db);

        tvName.setText("" + map.get("realname"));
        tvArea.setText("" + map.get("region_named"));
        tvTime.setText("" + map.get("upload_date"));
        tvCount.setText("" + map.get("poll"));
        tvLevel.setText("" + map.get("level"));
        return view;
    }


    public void setTopThree(boolean topThree) {
        this.topThree = topThree;
    }
}
