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
 * 工作任务目标的下级
 */
public class WorkTaskTargetPersonSubListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * One flag shared by every row, not kept per row, so tapping any row flips the state that all
     * rows see.
     */
    private boolean isCheak = false;
    private String source;
    /**
     * Holds the row most recently bound and is overwritten on each getView call. No listener reads
     * it.
     */
    private HashMap<String, Object> item;
    private int type;

    public WorkTaskTargetPersonSubListAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkTaskTargetPersonSubListAdapter(Context context, List<HashMap<String, Object>> data,int type,String source) {
        super(context, data);
        this.type = type;
        this.source = source;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_task_person_sub, null);
            holder = new ViewHolder();
            holder.rl_cheak_myself = (RelativeLayout) convertView.findViewById(R.id.rl_cheak_myself);
            holder.iv_cheak_myself = (ImageView) convertView.findViewById(R.id.iv_cheak_myself);
            holder.iv_cheak_myself1 = (ImageView) convertView.findViewById(R.id.iv_cheak_myself1);
            holder.tv_realname_region_named = (TextView) convertView.findViewById(R.id.tv_realname_region_named);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = data.get(position);

        // With type 1 every bind sets the shared flag back to true and shows the tick. The tick is
        // never hidden while binding, so a recycled view can keep an old tick.
        if (type == 1) {
            isCheak = true;
            holder.iv_cheak_myself1.setVisibility(View.VISIBLE);
        }

        holder.tv_realname_region_named.setText(item.get("realname") + "/" + item.get("region_named"));
        // The tap flips the shared flag and shows or hides the tick only on this row's view.
        holder.rl_cheak_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheak) {
                    isCheak = false;
                    holder.iv_cheak_myself1.setVisibility(View.INVISIBLE);
                } else {
                    isCheak = true;
                    holder.iv_cheak_myself1.setVisibility(View.VISIBLE);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rl_cheak_myself;
        ImageView iv_cheak_myself, iv_cheak_myself1;
        TextView tv_realname_region_named;
    }

}
