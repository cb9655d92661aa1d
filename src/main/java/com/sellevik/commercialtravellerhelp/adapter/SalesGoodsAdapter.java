/*
 * Shows each goods map as a row with its name and spec. Two constructors pass a Context or an
 * Activity on to MyBaseAdapter.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class SalesGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public SalesGoodsAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation uses mActivity rather than the mContext used by the sibling adapters.
            convertView = View.inflate(mActivity, R.layout.item_salesgood, null);
        }
        TextView tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
        TextView tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
        // A missing "name" or "spec" key is shown as the text "null".
        tv_good_name.setText(data.get(position).get("name") + "");
        tv_goods_desc.setText(data.get(position).get("spec") + "");
        return convertView;
    }

    /**
     * An Activity is also a Context, so Java overload resolution picks this constructor whenever
     * the argument's static type is Activity.
     */
    public SalesGoodsAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
    }
}
