/*
 * A list of subordinate people, each with a tick that a tap shows or hides. Each row's state is
 * kept in cheakStates against the row map object, and it defaults to ticked when type is 1.
 * Binding and taps both read the state through isRowCheaked. The click handler uses the captured
 * row and holder, not the shared item field that later binds overwrite.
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作任务目标的下级
 */
public class WorkTaskTargetPersonSubListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Working copy of the state of the row being bound or tapped; each row's own state is kept in
     * cheakStates.
     */
    private boolean isCheak = false;
    /**
     * Keys are compared by identity, so two rows with equal contents keep separate states. A row
     * replaced by a new map object starts again from the type default.
     */
    private final Map<HashMap<String, Object>, Boolean> cheakStates = new IdentityHashMap<HashMap<String, Object>, Boolean>();
    private String source;
    /**
     * Overwritten on every bind. The listener therefore works on the final copy row, not on this
     * field.
     */
    private HashMap<String, Object> item;
    /**
     * Used only as the default tick state. The two-argument constructor leaves it at 0, so its
     * rows start unticked.
     */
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

        // Each bind shows or hides the tick from the row's stored state; with type 1 rows start ticked.
        isCheak = isRowCheaked(item);
        holder.iv_cheak_myself1.setVisibility(isCheak ? View.VISIBLE : View.INVISIBLE);
        final HashMap<String, Object> row = item;

        holder.tv_realname_region_named.setText(item.get("realname") + "/" + item.get("region_named"));
        // The tap flips this row's stored state and shows or hides the tick on this row's view.
        holder.rl_cheak_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state is read again at tap time, because isCheak may hold another
                // row's value after later binds.
                isCheak = isRowCheaked(row);
                if (isCheak) {
                    isCheak = false;
                    holder.iv_cheak_myself1.setVisibility(View.INVISIBLE);
                } else {
                    isCheak = true;
                    holder.iv_cheak_myself1.setVisibility(View.VISIBLE);
                }
                cheakStates.put(row, isCheak);
            }
        });


        return convertView;
    }

    /**
     * For example, with type 1 and no entry the result is true. After one tap the stored false
     * wins.
     */
    private boolean isRowCheaked(HashMap<String, Object> row) {
        Boolean state = cheakStates.get(row);
        return state != null ? state : type == 1;
    }

    static class ViewHolder {
        RelativeLayout rl_cheak_myself;
        ImageView iv_cheak_myself, iv_cheak_myself1;
        TextView tv_realname_region_named;
    }

}
