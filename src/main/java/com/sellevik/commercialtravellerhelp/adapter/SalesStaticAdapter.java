/*
 * Lists sales-detail rows, each showing a client name, a visit count and an average dwell time.
 * The view holder is created only when a row is inflated and is stored in the row's tag, so
 * findViewById runs once per inflated view. The list is kept by reference, and getCount reads its
 * size on each call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: SalesStaticAdapter
 * @Description: 销售统计之销售明细
 */
public class SalesStaticAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up the next time the list
     * view asks for counts and rows.
     */
    private ArrayList<HashMap<String, Object>> data;

    public SalesStaticAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item ID is just the position, so it changes when rows are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_sales_s_rank, null);
            hodler.client_name = (TextView) convertView.findViewById(R.id.client_name);
            hodler.task_count = (TextView) convertView.findViewById(R.id.client_total_count);
            hodler.client_avg_count = (TextView) convertView.findViewById(R.id.client_avg_count);
            hodler.client_avg_time = (TextView) convertView.findViewById(R.id.client_avg_time);

            // Storing the holder in the tag lets the else branch skip the view lookups when a row
            // is recycled.
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        HashMap<String, Object> h = data.get(position);
        // Values are converted with + "", so a missing key is shown as "null".
        hodler.client_name.setText(h.get("name") + "");
        hodler.task_count.setText(h.get("task_count") + "");
        hodler.client_avg_time.setText(h.get("dwell_avg") + "");
        return convertView;
    }

    class ViewHodler {
        TextView client_name;// 客户名称
        TextView task_count;// 到访次数
        TextView client_stop_time;// 总停留时间
        TextView client_avg_count;
        TextView client_avg_time;// 平均停留时间
    }
}
