/*
 * Renders filter options, taken from each row's text key, as item_other cells. A cell is
 * highlighted when its text is a key of hashMaps. When hashMaps has the key 全部, only position 0 is
 * highlighted, whatever other keys it holds.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class ZsManyLevelAdapter extends MyBaseAdapter<HashMap<String,Object>> {
    /**
     * Public map whose keys are the selected option texts. Callers fill it, and getView reads only
     * its keys.
     */
    public HashMap<String, Object> hashMaps = new HashMap<>();

    public ZsManyLevelAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        HashMap<String, Object> map = data.get(position);
        // A new view is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        contentView = View.inflate(mContext, R.layout.item_other, null);
        TextView tvSelect = (TextView) contentView.findViewById(R.id.tv_select);
        tvSelect.setText(map.get("text") + "");
        if (null != hashMaps && hashMaps.containsKey("全部")) {
            if (position == 0) {
                tvSelect.setBackgroundResource(R.drawable.action_radio_btn_screen_select);
                tvSelect.setTextColor(mContext.getResources().getColor(R.color.green1));
            } else {
                tvSelect.setBackgroundResource(R.drawable.action_radio_btn_screen_un_select);
                tvSelect.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        } else {
            // The lookup uses the string form of text, so a row with no text matches a key of
            // null.
            if (null != hashMaps && hashMaps.containsKey(map.get("text") + "")) {
                tvSelect.setBackgroundResource(R.drawable.action_radio_btn_screen_select);
                tvSelect.setTextColor(mContext.getResources().getColor(R.color.green1));
            } else {
                tvSelect.setBackgroundResource(R.drawable.action_radio_btn_screen_un_select);
                tvSelect.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        }
        return contentView;
    }

}
