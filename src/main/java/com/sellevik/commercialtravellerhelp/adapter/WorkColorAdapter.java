/*
 * Renders a single-choice list of level options, where the public map holds the doctor_level_id of
 * the selected option as both key and value. A tap notifies the OnClickLister with the position,
 * replaces the map's contents with the tapped row's id and calls notifyDataSetChanged. Every row
 * is then redrawn with either its selected or unselected style. Styles are chosen by position
 * rather than by data, so the list is expected to hold the levels in a fixed order of at most six
 * entries.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class WorkColorAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Public so callers can preselect or read the selection; after any tap it holds exactly one
     * entry.
     */
    public HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * May be null; the selection still changes when it is.
     */
    private OnClickLister lister;

    public interface OnClickLister {
        public void onClick(int poistion);
    }

    public void setOnClick(OnClickLister lister) {
        this.lister = lister;
    }

    public WorkColorAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkColorAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_color_level, null);

        }
        final HashMap<String, Object> hashMap = data.get(position);
        ImageView imgBall = (ImageView) convertView.findViewById(R.id.img_boll);
        TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
        LinearLayout llLevel = (LinearLayout) convertView.findViewById(R.id.ll_click);
        // Position 0 has no dot icon; it is hidden there and shown on all other rows.
        if (position == 0) {
            imgBall.setVisibility(View.GONE);
        } else {
            imgBall.setVisibility(View.VISIBLE);
        }

        // A row counts as selected when its doctor_level_id, turned into a string, is a key in
        // map; a missing id reads as "null".
        if (map.containsKey(data.get(position).get("doctor_level_id") + "")) {
            // Selected rows get white text, a position-specific background and a white dot.
            // Positions above 5 keep whatever the layout or a recycled view already had.
            if (position == 0) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_green);
            } else if (position == 1) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_a);
                imgBall.setImageResource(R.drawable.icon_spot_white);
            } else if (position == 2) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_b);
                imgBall.setImageResource(R.drawable.icon_spot_white);
            } else if (position == 3) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_d);
                imgBall.setImageResource(R.drawable.icon_spot_white);
            } else if (position == 4) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_e);
                imgBall.setImageResource(R.drawable.icon_spot_white);
            } else if (position == 5) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.white));
                llLevel.setBackgroundResource(R.drawable.action_select_p);
                imgBall.setImageResource(R.drawable.icon_spot_white);
            }

        } else {
            // Unselected rows use a position-specific text color and dot image on one shared
            // background.
            if (position == 0) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.black));
            } else if (position == 1) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.otc_level_a));
                imgBall.setImageResource(R.drawable.icon_lv_a);
            } else if (position == 2) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.otc_level_b));
                imgBall.setImageResource(R.drawable.icon_lv_b);
            } else if (position == 3) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.otc_level_d));
                imgBall.setImageResource(R.drawable.icon_lv_d);
            } else if (position == 4) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.otc_level_p));
                imgBall.setImageResource(R.drawable.icon_lv_e);
            } else if (position == 5) {
                tvLevel.setTextColor(mActivity.getResources().getColor(R.color.otc_level_e));
                imgBall.setImageResource(R.drawable.b2);
            }
            llLevel.setBackgroundResource(R.drawable.action_select_use);
        }
        tvLevel.setText(data.get(position).get("name") + "");
        convertView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the selection changes, so it still sees map holding the
                // previous choice.
                if (lister != null) {
                    lister.onClick(position);
                }
                // Clearing first keeps the selection to one id. For example, tapping a row whose
                // id is 7 leaves map as {"7"="7"}, and the redraw gives that row its selected
                // style.
                map.clear();
                map.put(hashMap.get("doctor_level_id") + "", hashMap.get("doctor_level_id") + "");
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
