/*
 * A selectable list of people for a work task target: each row shows name and region and a tick
 * box, and in source "1" mode also a role description and a superior/subordinate label. The chosen
 * people live in mapsChecked, keyed by the string form of account_role_id, with the row map as the
 * value; row taps and setCheckAll both change it. After each selection change the listener gets
 * the selected count with code 3, and a tap on the superior/subordinate label sends a role id with
 * code 1. setOnClick must be called before setCheckAll or any tap, and in source "1" mode
 * setStatement must be called before row 0 is bound.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 工作任务目标选择人
 */
public class WorkTaskTargetPersonStructureListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Keys are built as account_role_id + "", so id 17 becomes "17" and a missing id becomes
     * "null". Rows with the same id share one entry.
     */
    private HashMap<String, Object> mapsChecked = new HashMap<String, Object>();

    /**
     * Only setCheckAll sets this flag. Single-row taps never update it.
     */
    private boolean isCheckAll = false;
    private myOnClickListener mOnClick;
    /**
     * Source of is_parent, which decides whether row 0 is labelled as the superior, and of
     * parent_role_id, which is reported when that label is tapped.
     */
    private HashMap<String, Object> statement;
    /**
     * Left null by the two-argument constructor, so that adapter takes the non-"1" branch when
     * binding.
     */
    private String source;

    public HashMap<String, Object> getMapsChecked() {
        return mapsChecked;
    }

    /**
     * The given map is kept as is and changed in place by later taps and setCheckAll.
     */
    public void setMapsChecked(HashMap<String, Object> mapsChecked) {
        this.mapsChecked = mapsChecked;
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }

    /**
     * Selecting adds every current row, overwriting entries with the same key. Deselecting removes
     * only the keys of current rows, so entries for rows not in data stay selected.
     */
    public void setCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        if (isCheckAll) {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> map = data.get(i);
                mapsChecked.put(map.get("account_role_id") + "", map);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> map = data.get(i);
                if (mapsChecked.containsKey(map.get("account_role_id") + "")) {
                    mapsChecked.remove(map.get("account_role_id") + "");
                }
            }
        }
        // The count includes keys outside data. For example, 5 rows selected on top of 2 kept
        // entries sends "7".
        mOnClick.myOnClickListener(mapsChecked.keySet().size() + "", 3);
        notifyDataSetChanged();
    }

    public HashMap<String, Object> getStatement() {
        return statement;
    }

    public void setStatement(HashMap<String, Object> statement) {
        this.statement = statement;
    }

    public WorkTaskTargetPersonStructureListAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkTaskTargetPersonStructureListAdapter(Context context, List<HashMap<String, Object>> data, String source) {
        super(context, data);
        this.source = source;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_task_person_structure, null);
            holder = new ViewHolder();
            holder.ll_cheak_myself1 = (LinearLayout) convertView.findViewById(R.id.ll_cheak_myself1);
            holder.rl_cheak_myself = (RelativeLayout) convertView.findViewById(R.id.rl_cheak_myself);
            holder.iv_cheak_myself = (ImageView) convertView.findViewById(R.id.iv_cheak_myself);
            holder.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
            holder.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
            holder.tv_parent_or_sub = (TextView) convertView.findViewById(R.id.tv_parent_or_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ticks are rebuilt from mapsChecked on every bind, so a recycled view shows this row's
        // state and not the state of its previous row.
        final HashMap<String, Object> item = data.get(position);

        if (mapsChecked.containsKey(item.get("account_role_id") + "")) {
            holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_pressed);
        } else {
            holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_default);
        }

        //1是上下级   0是 同级
        if ("1".equals(source)) {
            // Row 0 counts as the superior only when statement's is_parent is "1". Every other row
            // gets the subordinate label from its own is_subordinate.
            if (position == 0 && "1".equals(statement.get("is_parent"))) {
                holder.tv_parent_or_sub.setVisibility(View.VISIBLE);
                holder.tv_parent_or_sub.setText("上级");
            } else {
                if ("0".equals(item.get("is_subordinate"))) {
                    holder.tv_parent_or_sub.setVisibility(View.GONE);
                }
                if ("1".equals(item.get("is_subordinate"))) {
                    holder.tv_parent_or_sub.setText("下级");
                    holder.tv_parent_or_sub.setVisibility(View.VISIBLE);
                }
            }
            holder.tv_role_description.setText(item.get("role_description") + "");
            // The position stored as the tag lets the click handler tell row 0 apart from the
            // others.
            holder.tv_parent_or_sub.setTag(position);
            holder.tv_parent_or_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 0 reports the statement's parent_role_id and any other row reports its
                    // own account_role_id, both with code 1.
                    if (Integer.parseInt(v.getTag() + "") == 0) {
                        mOnClick.myOnClickListener("" + statement.get("parent_role_id"), 1);
                    } else {
                        mOnClick.myOnClickListener("" + item.get("account_role_id"), 1);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the label's space in the row, while the description is removed from
            // the layout.
            holder.tv_role_description.setVisibility(View.GONE);
            holder.tv_parent_or_sub.setVisibility(View.INVISIBLE);
        }
        holder.tv_realname.setText(item.get("realname") + "/" + item.get("region_named"));
        // The raw id is kept here, and the handler converts it with + "" so it matches the key
        // format of mapsChecked.
        holder.rl_cheak_myself.setTag(item.get("account_role_id"));
        // The handler changes the icon directly instead of calling notifyDataSetChanged, then
        // reports the new selected count with code 3.
        holder.rl_cheak_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_role_id = v.getTag() + "";
                if (mapsChecked.containsKey(account_role_id)) {
                    holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_default);
                    mapsChecked.remove(account_role_id);
                } else {
                    holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_pressed);
                    mapsChecked.put(account_role_id, item);
                }

                if ("1".equals(source)) {
                    mOnClick.myOnClickListener(mapsChecked.keySet().size() + "", 3);
                } else {
                    mOnClick.myOnClickListener(mapsChecked.keySet().size() + "", 3);
                }
            }
        });

        // The outer layout toggles the same mapsChecked entry, so a tap on either area flips the
        // same selection.
        holder.ll_cheak_myself1.setTag(item.get("account_role_id"));
        holder.ll_cheak_myself1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String account_role_id = v.getTag() + "";
                if (mapsChecked.containsKey(account_role_id)) {
                    holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_default);
                    mapsChecked.remove(account_role_id);
                } else {
                    holder.iv_cheak_myself.setImageResource(R.drawable.btn_selection_box_pressed);
                    mapsChecked.put(account_role_id, item);
                }
                if ("1".equals(source)) {
                    mOnClick.myOnClickListener(mapsChecked.keySet().size() + "", 3);
                } else {
                    mOnClick.myOnClickListener(mapsChecked.keySet().size() + "", 3);
                }
            }
        });
        return convertView;
    }
    
    public void setOnClick(myOnClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }


    /**
     * content holds a selected count when n is 3, or a role id when n is 1.
     */
    public interface myOnClickListener {
        void myOnClickListener(String content, int n);
    }

    static class ViewHolder {
        RelativeLayout rl_cheak_myself;
        ImageView iv_cheak_myself;
        TextView tv_realname, tv_parent_or_sub, tv_role_description;
        LinearLayout ll_cheak_myself1;
    }

}
