/*
 * Feeds a list view with article rows, each built from one map whose title, create date and read
 * count are read through JsonUtils. The adapter keeps the caller's list by reference rather than
 * copying it, so later changes to that list show after notifyDataSetChanged is called. An optional
 * click listener, set through setListener, receives the tapped row view, its position and its map.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.OnItemOnClickListener;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ArticleTabAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> data;
    private Context context;
    private OnItemOnClickListener listener;

    public ArticleTabAdapter(ArrayList<Map<String, Object>> data, Context context) {
        super();
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the recycled convertView is not reused, so no
        // text or listener carries over from another row.
        convertView = View.inflate(context, R.layout.item_article_goods, null);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
        final Map map = data.get(position);
        String title = JsonUtils.getMapStr(map, "title");
        String create_date = JsonUtils.getMapStr(map, "create_date");
        String readCount = JsonUtils.getMapStr(map, "read_count");

        tvTitle.setText(title);
        tvTime.setText(create_date);
        // The label is prefixed with spaces, and the read count is shown exactly as getMapStr
        // returns it.
        tvReadCount.setText("   阅读量：" + readCount);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not bind time, so a listener set after
                // rows exist still gets the click; with none set, the click does nothing.
                if (listener != null) {
                    listener.onItemClick(v, position, map);
                }
            }
        });
        return convertView;
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
