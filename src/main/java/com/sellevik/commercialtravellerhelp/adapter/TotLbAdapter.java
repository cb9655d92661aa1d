/*
 * Shows a single-choice list: each row displays its "text", and the row whose "value" matches the
 * selected key from totMap is drawn green with a check image. Row data and the activity come from
 * MyBaseAdapter. setMap swaps in the selection map, which affects rows bound after the call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 单选列表 adapter
 *
 */
public class TotLbAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private HashMap<String, Object> totMap;

    public TotLbAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
        totMap = new HashMap<>();
    }

    public TotLbAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
        totMap = new HashMap<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_tot_lb, null);
        }
        TextView tvHuiyi = (TextView) convertView.findViewById(R.id.tv_huiyi);
        ImageView imgHuiyi = (ImageView) convertView.findViewById(R.id.img_huiyi);

        // 选中值取 totMap 中最后一个 key
        String itemString = "";
        // The selected value is the last key the keySet iterator returns. HashMap order is
        // unspecified, so with several keys the choice is arbitrary. A null or empty map selects
        // nothing unless a value prints as "".
        if (totMap != null) {
            Iterator<String> iterator = totMap.keySet().iterator();
            while (iterator.hasNext()) {
                itemString = iterator.next();
            }
        }


        if (("" + data.get(position).get("value")).equals(itemString)) {
            tvHuiyi.setTextColor(mActivity.getResources().getColor(R.color.green1));
            imgHuiyi.setVisibility(View.VISIBLE);
        } else {
            tvHuiyi.setTextColor(mActivity.getResources().getColor(R.color.black));
            imgHuiyi.setVisibility(View.GONE);
        }
        tvHuiyi.setText("" + data.get(position).get("text"));


        return convertView;
    }

    /**
     * Replaces the selection map by reference; null is accepted and means no selection.
     */
    public void setMap(HashMap<String, Object> totMap) {
        this.totMap = totMap;
    }


}
